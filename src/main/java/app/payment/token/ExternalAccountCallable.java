package app.payment.token;

import androidx.annotation.NonNull;

import app.request.RequestBase;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVPaymentExternalActionRequest;

import java.util.concurrent.Callable;

/**
 * Completes an external account's action with the values of its fields ({@link #request}, set before
 * the call); the call answers the account that the server connected.
 */
public final class ExternalAccountCallable extends RequestBase<ExternalAccountCallable, ExternalAccountResponse, MVPaymentExternalActionRequest>
        implements Callable<AccountConnectInfo> {

    public MVPaymentExternalActionRequest request;

    public ExternalAccountCallable(@NonNull RequestContext requestContext, int server, int api, boolean auth, Class<ExternalAccountResponse> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }

    @Override
    public AccountConnectInfo call() throws Exception {
        requestBody = request;
        return execute().account;
    }
}
