/*
 * Posts customer-care requests through the provider to a loopback HttpServer. The server's handler
 * keeps the last request body and answers with the current `status` and `reply`. The provider is
 * built lazily on first use, which registers the handler and creates the Retrofit client through
 * `startRetrofit` once per test. A test can change `status` and `reply` between calls to switch
 * from success to refusal.
 */
package com.zalririx.sdk.internal

import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.customerCare.CustomerCareRequest
import com.zalririx.sdk.api.domains.customerCare.CustomerCareResult
import com.zalririx.sdk.api.domains.user.Email
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CustomerCareClientTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var status = 201
    private var reply = ""
    private var received = ""

    private val provider by lazy {
        server.createContext("/v1/customerCare/requests") { exchange ->
            received = exchange.requestBody.readBytes().decodeToString()
            val bytes = reply.toByteArray()
            // With an empty reply, as for the 201 success, -1 sends no body. Otherwise the exact
            // byte length is declared.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        val retrofit = startRetrofit(server)
        CustomerCareProviderImpl(CustomerCareClient(retrofit))
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun aForgottenCheckoutIsPostedAndARefusalGivesTheServersCodeAndMessage() = runBlocking {
        val request = CustomerCareRequest.ForgottenCheckout("journey-1", listOf("8503000"), Email(" a@b.ch "), "left the train")
        assertEquals(CustomerCareResult.Success, provider.send(request))
        // The received body is passed as the failure message.
        assertTrue(received, received.contains("""stationsToKeep":["8503000"]""") && received.contains(""""email":"a@b.ch""""))

        status = 422
        reply = """{"status":422,"code":67207169,"message":"Journey closed"}"""
        // On a refusal the provider takes the code and message from the error body into ApiError.
        assertEquals(CustomerCareResult.ApiError(67207169, "Journey closed"), provider.send(request))
    }
}
