/*
 * Typed request that sends an MVEmptyRequest body and is parsed into ExtraUserInfoResponse; every
 * argument goes to RequestBase unchanged.
 */
package app.user.registration;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.common.MVEmptyRequest;

import app.request.RequestBase;

public final class ExtraUserInfoRequest extends RequestBase<ExtraUserInfoRequest, ExtraUserInfoResponse, MVEmptyRequest> {
    public ExtraUserInfoRequest(RequestContext requestContext, int serverAddressKey, int apiPath, boolean authenticated, Class responseClass) {
        super(requestContext, serverAddressKey, apiPath, authenticated, responseClass);
    }
}
