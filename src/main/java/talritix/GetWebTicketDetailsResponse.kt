/*
 * Parses the server's ticket-details answer into one WebTicketDetails value, held in
 * ticketDetails.
 */
package talritix

import app.request.ThriftResponseParser
import com.cytadex.ticketing.ticket.web.WebTicketDetails
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsResponse

/** The ticket's details page: its address, the headers to load it with and whether it may purchase. */
class GetWebTicketDetailsResponse :
    ThriftResponseParser<GetWebTicketDetailsRequest, GetWebTicketDetailsResponse, MVGetWebTicketDetailsResponse>(
        MVGetWebTicketDetailsResponse::class.java
    ) {

    /**
     * Assigned only in onResponseParsed, so reading it before a response has been parsed throws.
     */
    lateinit var ticketDetails: WebTicketDetails

    override fun onResponseParsed(request: GetWebTicketDetailsRequest, response: MVGetWebTicketDetailsResponse) {
        // Headers missing from the reply become an empty map, and a null payment context or
        // analytic key becomes an empty string.
        ticketDetails = WebTicketDetails(
            response.url,
            if (response.isSetHeaders) response.headers else emptyMap(),
            response.isPurchaseEnabled,
            response.paymentContext.orEmpty(),
            response.analyticKey.orEmpty(),
        )
    }
}
