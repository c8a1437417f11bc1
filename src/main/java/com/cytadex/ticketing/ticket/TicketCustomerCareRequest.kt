/*
 * Passes the caller's server, API path, authentication flag and response class to the base
 * request. The Thrift body is exposed as body, which reads and writes requestBody directly.
 */
package com.cytadex.ticketing.ticket

import app.request.RequestBase
import com.cytadex.request.RequestContext
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketCustomerCareRequest

/** Sends a ticket's dispute to customer care. */
class TicketCustomerCareRequest(
    context: RequestContext,
    server: Int,
    api: Int,
    auth: Boolean,
    responseClass: Class<TicketCustomerCareResponse>,
) : RequestBase<TicketCustomerCareRequest, TicketCustomerCareResponse, MVTicketCustomerCareRequest>(context, server, api, auth, responseClass) {

    var body: MVTicketCustomerCareRequest?
        get() = requestBody
        set(value) {
            requestBody = value
        }
}
