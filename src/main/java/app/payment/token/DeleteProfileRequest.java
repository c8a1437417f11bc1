/*
 * Request for deleting a profile, with an MVDeleteProfileRequest body. The caller supplies the
 * server and API resource ids, the auth flag and the response class.
 */
package app.payment.token;

import app.request.RequestBase;
import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.payments.MVDeleteProfileRequest;

public final class DeleteProfileRequest extends RequestBase<DeleteProfileRequest, DeleteProfileEndpoint, MVDeleteProfileRequest> {

    public DeleteProfileRequest(RequestContext requestContext, int server, int api, boolean auth, Class<DeleteProfileEndpoint> responseClass) {
        super(requestContext, server, api, auth, responseClass);
    }
}
