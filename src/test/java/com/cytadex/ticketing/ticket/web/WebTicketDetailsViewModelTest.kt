/*
 * Checks WebTicketDetailsViewModel.requestWebTicketDetails against a server from withAppServer
 * whose handler reads each Thrift request and records its path and ticket id. The handler answers
 * 500 for the ticket id expired, and otherwise replies with details built from the id. A normal id
 * comes back as a WebTicketDetails with the URL, headers, purchase flag and payment context; the
 * expired id throws a ServerException. The recorded list shows both calls went to the
 * web_ticket_details path, in order.
 */
package com.cytadex.ticketing.ticket.web

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.request.ServerException
import com.cytadex.payment.readThrift
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withAppServer
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsRequest
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class WebTicketDetailsViewModelTest {

    @Test
    fun theTicketsPageIsAskedForByItsIdAndAnErrorAnswerFailsTheRequest() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sent = mutableListOf<Pair<String, String>>()
        withAppServer({ exchange ->
            val body = exchange.readThrift(MVGetWebTicketDetailsRequest())
            sent += exchange.requestURI.path to body.ticketId
            if (body.ticketId == "expired") {
                // A response length of -1 sends the 500 status with no body.
                exchange.sendResponseHeaders(500, -1)
            } else {
                exchange.replyThrift(MVGetWebTicketDetailsResponse().setUrl("https://tickets.example/t/${body.ticketId}")
                    .setHeaders(mapOf("X-Ticket" to body.ticketId)).setPurchaseEnabled(true).setPaymentContext("web_ticket"))
            }
            // Both branches end by closing the exchange, which completes the reply.
            exchange.close()
        }) {
            val viewModel = WebTicketDetailsViewModel(app)
            val details = runBlocking { viewModel.requestWebTicketDetails("t42") }
            // For t42, both the URL and the X-Ticket header carry the ticket id back.
            assertEquals(WebTicketDetails("https://tickets.example/t/t42", mapOf("X-Ticket" to "t42"), true, "web_ticket", ""), details)

            // runCatching turns the thrown exception into a value, so the type check below can
            // print it in its message.
            val failure = runCatching { runBlocking { viewModel.requestWebTicketDetails("expired") } }.exceptionOrNull()
            assertTrue(failure.toString(), failure is ServerException)
            assertEquals(listOf("/web_ticket_details" to "t42", "/web_ticket_details" to "expired"), sent)
        }
    }
}
