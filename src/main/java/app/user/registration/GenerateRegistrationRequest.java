/*
 * Typed request that sends an MVGenerateRegistrationRequest body and expects a
 * GenerateRegistrationResponse. The constructor passes the context, resource ids, authenticated
 * flag and response class to RequestBase unchanged.
 */
package app.user.registration;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.taxi.MVGenerateRegistrationRequest;

import app.request.RequestBase;

public final class GenerateRegistrationRequest extends RequestBase<GenerateRegistrationRequest, GenerateRegistrationResponse, MVGenerateRegistrationRequest> {
    public GenerateRegistrationRequest(RequestContext requestContext, int serverAddressKey, int apiPath, boolean authenticated, Class responseClass) {
        super(requestContext, serverAddressKey, apiPath, authenticated, responseClass);
    }
}
