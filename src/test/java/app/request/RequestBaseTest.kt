/*
 * Sends a registration request to a local HTTP server and checks two things about what arrives.
 * The request must post to the api path resource under the base URL, and its body must be in
 * Thrift compact encoding.
 */
package app.request

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.user.registration.GenerateRegistrationRequest
import app.user.registration.GenerateRegistrationResponse
import com.cytadex.payment.ServerAt
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.taxi.MVGenerateRegistrationRequest
import java.net.InetSocketAddress
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RequestBaseTest {

    @Test
    fun aRequestPostsItsThriftBodyToTheAppServerPath() {
        var seen = ""
        var body = ByteArray(0)
        // Port 0 lets the system pick a free port, which is read back from server.address when the
        // base URL is built.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Records the method, path and raw body, then answers 200 and closes an empty response
        // body so the request can complete.
        server.createContext("/") { exchange ->
            seen = "${exchange.requestMethod} ${exchange.requestURI}"
            body = exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.close()
        }
        server.start()
        try {
            // The app server path resource is pointed at the local server's URL, which is where
            // the assertions below expect the request to arrive.
            val context = ServerAt(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${server.address.port}/",
                R.string.server_path_app_server_url)
            val request = GenerateRegistrationRequest(RequestContext(context, null, null),
                R.string.server_path_app_server_url, R.string.api_path_claim_offer, false, GenerateRegistrationResponse::class.java)
            request.requestBody = MVGenerateRegistrationRequest()

            request.execute()

            assertEquals("POST /claim_offer", seen)
            // An empty registration message, serialized with the compact protocol, must match the
            // received bytes exactly.
            assertArrayEquals(TSerializer(TCompactProtocol.Factory()).serialize(MVGenerateRegistrationRequest()), body)
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
