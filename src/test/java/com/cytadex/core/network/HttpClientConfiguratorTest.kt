/*
 * Checks the HttpClient built by HttpClientConfigurator against a local HttpServer with three
 * routes. /revision records the Authorization header and answers 412 with metro id and revision
 * headers. The client passes the resulting MetroRevisionMismatchException to the error handler and
 * then throws it. /echo returns the request body with its content type, which shows Thrift bodies
 * travel in the compact protocol. /V4/GetMetroRevision records the query, which shows a request
 * tagged with a backend reaches the host given by the BackendHostProvider. The client helper fills
 * the remaining configurator arguments with a header provider that adds nothing and an auth
 * provider with a fixed token.
 */
package com.cytadex.core.network

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.model.network.MetroRevisionMismatchException
import com.cytadex.core.network.auth.AuthProvider
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.common.MVErrorMessage
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.HttpRequest
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.HeadersBuilder
import io.ktor.http.contentType
import java.net.InetSocketAddress
import java.util.Optional
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HttpClientConfiguratorTest {

    private lateinit var server: HttpServer
    private lateinit var baseUrl: String
    private var authorization: String? = null
    /**
     * Holds the last body /echo received, to compare with the serialized message.
     */
    private var echoed = ByteArray(0)
    private var query: String? = null

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // 412 with the metro revision headers, as the server refuses an old revision.
        server.createContext("/revision") { exchange ->
            authorization = exchange.requestHeaders.getFirst("Authorization")
            exchange.responseHeaders.add("Metro-Revision-Metro-Id", "7")
            exchange.responseHeaders.add("Metro-Revision-Number", "42")
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(412, -1)
            exchange.close()
        }
        // Sends the request's body back with its content type.
        server.createContext("/echo") { exchange ->
            val body = exchange.requestBody.readBytes().also { echoed = it }
            exchange.responseHeaders.add("Content-Type", exchange.requestHeaders.getFirst("Content-Type"))
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.createContext("/V4/GetMetroRevision") { exchange ->
            query = exchange.requestURI.rawQuery
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        server.start()
        // The base URL carries the port the system picked.
        baseUrl = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun stopServer() {
        server.stop(0)
    }

    private fun client(
        hostProvider: Optional<*> = Optional.empty<Any>(),
        handler: suspend (Throwable, HttpRequest) -> Unit = { _, _ -> },
    ) = HttpClient(OkHttp, HttpClientConfigurator(
        Optional.of(handler), hostProvider,
        object : AppHeadersProvider {
            override suspend fun applyHeaders(builder: HeadersBuilder, includeMetroRevisionHeader: Boolean) = Unit
        },
        object : AuthProvider {
            override suspend fun getAccessToken() = "token-1"
        },
        ApplicationProvider.getApplicationContext(),
    ))

    @Test
    fun aRefusedRevisionIsSignedRequestAndTypedErrorSeenByTheHandlerFirst() {
        var handled: Throwable? = null
        val client = client { error, _ -> handled = error }

        val error = assertThrows(MetroRevisionMismatchException::class.java) {
            runBlocking { client.get("$baseUrl/revision") }
        }

        // The auth provider's token went out as a bearer header.
        assertEquals("Bearer token-1", authorization)
        assertEquals("7", error.metroId)
        assertEquals("42", error.metroRevision)
        // The handler received the very exception the call threw.
        assertSame(error, handled)
    }

    @Test
    fun thriftBodiesTravelInTheCompactProtocolAsOctetContent() {
        val sent = MVErrorMessage(3, "title", "text")

        val received = runBlocking {
            client().post("$baseUrl/echo") {
                contentType(octetStream)
                setBody(sent)
            }.body<MVErrorMessage>()
        }

        // The bytes on the wire equal the message's compact-protocol serialization.
        assertArrayEquals(TSerializer(TCompactProtocol.Factory()).serialize(sent), echoed)
        assertEquals(sent, received)
    }

    @Test
    fun aRequestTaggedWithABackendGoesToTheProvidedHostWithItsPathAndQuery() {
        val hostProvider = object : BackendHostProvider {
            override fun getHost() = "$baseUrl/"
        }

        runBlocking {
            // The URL starts from the CDN base, yet the backend and path attributes send the
            // request to the provided host at that path.
            client(hostProvider = Optional.of(hostProvider)).get(Backend.CDN_SERVER.baseUrl + "V4/GetMetroRevision") {
                attributes.put(backendAttributeKey, Backend.CDN_SERVER)
                attributes.put(pathAttributeKey, "V4/GetMetroRevision")
                parameter("metroId", "5")
            }
        }

        // The recorded query proves the request reached the local server's route.
        assertEquals("metroId=5", query)
    }
}
