/*
 * Turns a parsed MVTokenizeStatusResponse into the app's TokenizeStatus: onResponseParsed maps the
 * protocol enum value case by case and stores it in tokenizeStatus, which the request's call()
 * then reads.
 */
package app.payment.tokenization;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.clearance.tokenization.TokenizeStatus;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeStatus;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeStatusResponse;

import java.io.IOException;

import org.apache.thrift.TBase;

public class TokenizeStatusResponseHandler extends ThriftResponseParser {
    /**
     * Null until onResponseParsed succeeds; nothing else in this class sets it.
     */
    public TokenizeStatus tokenizeStatus;

    public TokenizeStatusResponseHandler() {
        // Passes the response type this parser handles to the base class.
        super(MVTokenizeStatusResponse.class);
    }

    @Override
    public final void onResponseParsed(RequestContextBase request, TBase response) throws IOException, BadResponseException, ServerException {
        final TokenizeStatusRequest emv = (TokenizeStatusRequest)request;
        final MVTokenizeStatus mvTokenizeStatus = ((MVTokenizeStatusResponse)response).status;
        final TokenizeStatus result;
        // Each protocol constant maps to the same-named app constant; a null status makes the enum
        // switch throw NullPointerException.
        switch (mvTokenizeStatus) {
            case SUCCESS: {
                result = TokenizeStatus.SUCCESS;
                break;
            }
            case REJECTED: {
                result = TokenizeStatus.REJECTED;
                break;
            }
            case FAILED: {
                result = TokenizeStatus.FAILED;
                break;
            }
            case CANCELLED: {
                result = TokenizeStatus.CANCELLED;
                break;
            }
            case NOT_PROCESSED: {
                result = TokenizeStatus.NOT_PROCESSED;
                break;
            }
            // Any status not listed here throws before the assignment below, so tokenizeStatus
            // keeps its earlier value.
            default: {
                throw new IllegalStateException("no such tokenize status exists.");
            }
        }
        tokenizeStatus = result;
    }
}
