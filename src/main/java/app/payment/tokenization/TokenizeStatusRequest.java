/*
 * Runs a tokenize-status call as a Callable: call() executes the request and returns the
 * TokenizeStatus that TokenizeStatusResponseHandler stored while parsing the reply.
 */
package app.payment.tokenization;

import app.request.RequestBase;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeStatusRequest;

import java.util.concurrent.Callable;

public final class TokenizeStatusRequest extends RequestBase<TokenizeStatusRequest, TokenizeStatusResponseHandler, MVTokenizeStatusRequest> implements Callable {
    @Override
    public final Object call() throws Exception {
        // Any exception from execute() propagates out of call(), which the Callable contract
        // permits.
        return execute().tokenizeStatus;
    }

    public TokenizeStatusRequest(RequestContext requestContext, int serverPathResId, int apiPathResId, boolean needAppAuth, Class responseHandlerType) {
        super(requestContext, serverPathResId, apiPathResId, needAppAuth, responseHandlerType);
    }
}
