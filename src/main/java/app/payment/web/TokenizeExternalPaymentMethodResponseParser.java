/*
 * Copies the tokenize response's fields into public fields once the response is parsed. It rejects
 * a response that lacks a payment token when the request carried payment instructions.
 */
package app.payment.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.commons.request.ServerException;
import com.cytadex.payment.registration.steps.cc.WebInstruction;
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodResponse;

import app.request.RequestContextBase;
import app.request.ThriftResponseParser;

import app.payment.token.PaymentMethodMapper;

import java.io.IOException;

import org.apache.thrift.TBase;

/** Parses the response of a {@link TokenizeExternalPaymentMethodRequest}. */
@SuppressWarnings("WeakerAccess")
public class TokenizeExternalPaymentMethodResponseParser extends ThriftResponseParser {

    @Nullable public String token;
    @NonNull public String redirectUrl;
    @NonNull public WebInstruction instruction;
    @Nullable public String paymentToken;

    public TokenizeExternalPaymentMethodResponseParser() {
        super(MVTokenizeExternalPaymentMethodResponse.class);
    }

    @Override
    public final void onResponseParsed(@NonNull RequestContextBase c,
                                    @NonNull TBase base)
            throws IOException, BadResponseException, ServerException {
        TokenizeExternalPaymentMethodRequest request =
                (TokenizeExternalPaymentMethodRequest) c;
        MVTokenizeExternalPaymentMethodResponse r = (MVTokenizeExternalPaymentMethodResponse) base;

        // token is kept only when the server sets shouldAddPaymentMethod; otherwise it is null
        // even if the response carried one.
        this.token = r.shouldAddPaymentMethod ? r.token : null;
        this.redirectUrl = r.redirectUrl;
        this.instruction = PaymentMethodMapper.toWebInstruction(r.returnUrls);
        this.paymentToken = r.paymentToken;

        // Example: a request built with payment instructions whose response has no paymentToken
        // throws here, while a request without instructions accepts a null paymentToken.
        if (request.paymentInstructions != null && paymentToken == null) {
            throw new BadResponseException("Payment token can't be null when payment properties not null");
        }
    }
}
