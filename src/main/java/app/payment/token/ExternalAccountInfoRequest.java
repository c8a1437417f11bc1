/*
 * Request for external account information, with an MVPTBExternalAccountInfoRequest body. The
 * caller supplies the server and API resource ids, the auth flag and the
 * DefaultPaymentMethodEndpoint-style response class ExternalAccountInfoResponse.
 */
package app.payment.token;

import com.cytadex.request.RequestContext;
import app.request.RequestBase;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBExternalAccountInfoRequest;

public final class ExternalAccountInfoRequest extends RequestBase<ExternalAccountInfoRequest, ExternalAccountInfoResponse, MVPTBExternalAccountInfoRequest> {

    public ExternalAccountInfoRequest(RequestContext requestContext, int server, int api, boolean auth, Class<ExternalAccountInfoResponse> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }
}
