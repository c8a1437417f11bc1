/*
 * Declares the add-external-payment request type, tying it to its response parser and Thrift
 * request class. The constructor hands every argument unchanged to RequestBase.
 */
package payments;

import app.request.RequestBase;

import com.cytadex.request.RequestContext;
import com.tranzmate.cytadex.protocol.ticketingV2.MVAddExternalPaymentRequest;

public final class AddExternalPaymentRequest extends RequestBase<AddExternalPaymentRequest, AddExternalPaymentResponseParser, MVAddExternalPaymentRequest> {
    public AddExternalPaymentRequest(RequestContext requestContext, int serverId, int pathId, boolean secured, Class responseClass) {
        super(requestContext, serverId, pathId, secured, responseClass);
    }
}
