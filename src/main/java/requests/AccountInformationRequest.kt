/*
 * Sends the ticketing account information request through RequestBase, with the server, api path,
 * auth flag and response class chosen by the caller. protocolRequest only reads and writes
 * RequestBase's requestBody, so setting it is how the caller fills the Thrift body.
 */
package requests

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetInterCityTicketingAccountInformationRequest

/** Asks for the user's ticketing account information in a payment context. */
class AccountInformationRequest(
    context: RequestContext,
    server: Int,
    api: Int,
    auth: Boolean,
    responseClass: Class<AccountInformationResponse>,
) : RequestBase<AccountInformationRequest, AccountInformationResponse, MVGetInterCityTicketingAccountInformationRequest>(context, server, api, auth, responseClass) {

    var protocolRequest: MVGetInterCityTicketingAccountInformationRequest?
        get() = requestBody
        set(value) {
            requestBody = value
        }
}
