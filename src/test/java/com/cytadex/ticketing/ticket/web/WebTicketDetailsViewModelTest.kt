package com.cytadex.ticketing.ticket.web

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.request.ServerException
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsRequest
import com.tranzmate.cytadex.protocol.ticketingV2.MVGetWebTicketDetailsResponse
import kotlinx.coroutines.runBlocking
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress
import java.net.URI

@RunWith(AndroidJUnit4::class)
class WebTicketDetailsViewModelTest {

    @Test
    fun theTicketsPageIsAskedForByItsIdAndAnErrorAnswerFailsTheRequest() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val host = URI(app.getString(R.string.server_host))
        val sent = mutableListOf<Pair<String, String>>()
        val server = HttpServer.create(InetSocketAddress(host.host, host.port), 0)
        server.createContext("/") { exchange ->
            val body = MVGetWebTicketDetailsRequest()
            TDeserializer(TCompactProtocol.Factory()).deserialize(body, exchange.requestBody.readBytes())
            sent += exchange.requestURI.path to body.ticketId
            if (body.ticketId == "expired") {
                exchange.sendResponseHeaders(500, -1)
            } else {
                val reply = MVGetWebTicketDetailsResponse().setUrl("https://tickets.example/t/${body.ticketId}")
                    .setHeaders(mapOf("X-Ticket" to body.ticketId)).setPurchaseEnabled(true).setPaymentContext("web_ticket")
                val bytes = TSerializer(TCompactProtocol.Factory()).serialize(reply)
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            exchange.close()
        }
        server.start()
        try {
            val viewModel = WebTicketDetailsViewModel(app)
            val details = runBlocking { viewModel.requestWebTicketDetails("t42") }
            assertEquals(WebTicketDetails("https://tickets.example/t/t42", mapOf("X-Ticket" to "t42"), true, "web_ticket", ""), details)

            val failure = runCatching { runBlocking { viewModel.requestWebTicketDetails("expired") } }.exceptionOrNull()
            assertTrue(failure.toString(), failure is ServerException)
            assertEquals(listOf("/web_ticket_details" to "t42", "/web_ticket_details" to "expired"), sent)
        } finally {
            server.stop(0)
        }
    }
}
