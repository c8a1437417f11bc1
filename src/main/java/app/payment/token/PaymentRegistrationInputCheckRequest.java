/*
 * Request that checks payment registration input, with an MVPaymentRegistrationInputRequest body.
 * The caller supplies the server, API, auth flag and response class. Being Callable lets executors
 * run it.
 */
package app.payment.token;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationInputRequest;

import java.util.concurrent.Callable;

public final class PaymentRegistrationInputCheckRequest extends RequestBase<PaymentRegistrationInputCheckRequest, PaymentRegistrationInputCheckEndpoint, MVPaymentRegistrationInputRequest> implements Callable<PaymentRegistrationInputCheckEndpoint> {

    public PaymentRegistrationInputCheckRequest(RequestContext requestContext, int server, int api, boolean auth, Class<PaymentRegistrationInputCheckEndpoint> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }

    @Override
    public PaymentRegistrationInputCheckEndpoint call() throws Exception {
        return execute();
    }
}
