/*
 * Request for the list of payment registration profiles. It is Callable, so an executor can run it
 * and receive the parsed PaymentProfilesListResponse.
 */
package app.payment.token;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationProfilesListRequest;

import java.util.concurrent.Callable;

public final class PaymentProfilesListRequest extends RequestBase<PaymentProfilesListRequest, PaymentProfilesListResponse, MVPaymentRegistrationProfilesListRequest> implements Callable<PaymentProfilesListResponse> {

    public PaymentProfilesListRequest(RequestContext requestContext, int server, int api, boolean auth, Class<PaymentProfilesListResponse> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }

    @Override
    public PaymentProfilesListResponse call() throws Exception {
        return execute();
    }
}
