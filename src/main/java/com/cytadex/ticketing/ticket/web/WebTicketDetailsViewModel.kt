/*
 * Fetches one web ticket's details: requestWebTicketDetails runs the private sender inside
 * coroutineScope, which sends a GetWebTicketDetailsRequest whose body carries the ticket id and
 * returns the response's ticketDetails.
 */
package com.cytadex.ticketing.ticket.web

import com.sanjuan.redtulum.R
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import talritix.GetWebTicketDetailsRequest
import talritix.GetWebTicketDetailsResponse
import com.cytadex.commons.request.sendRequest
import com.cytadex.extension.requestContext
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsRequest
import kotlinx.coroutines.coroutineScope

class WebTicketDetailsViewModel(app: Application) : AndroidViewModel(app) {

    suspend fun requestWebTicketDetails(ticketId: String): WebTicketDetails = coroutineScope {
        sendGetWebTicketDetailsRequest(getApplication(), ticketId)
    }

    private suspend fun sendGetWebTicketDetailsRequest(
        application: Application,
        ticketId: String
    ) : WebTicketDetails {
        // A plain as cast: a result of any other type throws ClassCastException to the caller
        // rather than yielding null.
        val response = sendRequest(
            GetWebTicketDetailsRequest(
                application.requestContext, R.string.server_path_app_server_secured_url,
                R.string.api_path_web_ticket_details, true, GetWebTicketDetailsResponse::class.java
            ).apply {
                // The body is set through apply right after construction, so it is in place before
                // sendRequest runs.
                body = MVGetWebTicketDetailsRequest(ticketId)
            }
        ) as GetWebTicketDetailsResponse

        return response.ticketDetails
    }
}
