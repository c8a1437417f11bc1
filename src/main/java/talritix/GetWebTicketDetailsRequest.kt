/*
 * A ticket-details page request whose Thrift body is not built in the constructor but assigned
 * afterwards through the body property.
 */
package talritix

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsRequest

/** Asks for the web page that shows a ticket's details. */
class GetWebTicketDetailsRequest(
    context: RequestContext,
    server: Int,
    api: Int,
    auth: Boolean,
    responseClass: Class<GetWebTicketDetailsResponse>,
) : RequestBase<GetWebTicketDetailsRequest, GetWebTicketDetailsResponse, MVGetWebTicketDetailsRequest>(context, server, api, auth, responseClass) {

    /**
     * Exposes the base class's requestBody, so callers can set the Thrift body; reading it gives
     * whatever was last assigned.
     */
    var body: MVGetWebTicketDetailsRequest?
        get() = requestBody
        set(value) {
            requestBody = value
        }
}
