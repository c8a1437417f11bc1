/*
 * Request that submits payment registration input. It shares its body type with the input check
 * request, but its reply is parsed into PaymentRegistrationInputEndpoint. Being Callable lets
 * executors run it.
 */
package app.payment.token;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationInputRequest;

import java.util.concurrent.Callable;

public final class PaymentRegistrationInputRequest extends RequestBase<PaymentRegistrationInputRequest, PaymentRegistrationInputEndpoint, MVPaymentRegistrationInputRequest> implements Callable<PaymentRegistrationInputEndpoint> {

    public PaymentRegistrationInputRequest(RequestContext requestContext, int server, int api, boolean auth, Class<PaymentRegistrationInputEndpoint> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }

    @Override
    public PaymentRegistrationInputEndpoint call() throws Exception {
        return execute();
    }
}
