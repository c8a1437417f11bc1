/*
 * Typed request carrying an MVVerificationRequest body, parsed into VerificationResponse; every
 * constructor argument passes straight to RequestBase.
 */
package app.user.registration;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.taxi.MVVerificationRequest;

import app.request.RequestBase;

public final class VerificationRequest extends RequestBase<VerificationRequest, VerificationResponse, MVVerificationRequest> {
    public VerificationRequest(RequestContext requestContext, int serverAddressKey, int apiPath, boolean authenticated, Class responseClass) {
        super(requestContext, serverAddressKey, apiPath, authenticated, responseClass);
    }
}
