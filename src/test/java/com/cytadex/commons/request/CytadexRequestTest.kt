/*
 * Runs CytadexRequest against a local HttpServer. The server records each request as its method,
 * URI, content type and body. It replies "echo:" plus the body, two lines for paths ending in
 * /records, and status 500 for paths ending in /fail. TextResponse parses one line per call, and
 * TextRequest supplies an optional body and an optional fallback response. The tests cover posting
 * with parameters, one response per record, an error status that throws ServerException without
 * the fallback, and an unreachable server that gives the fallback or an IOException.
 */
package com.cytadex.commons.request

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.sun.net.httpserver.HttpServer
import java.io.BufferedInputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CytadexRequestTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var server: HttpServer
    private val seen = mutableListOf<String>()

    class TextResponse : Response2<TextRequest, TextResponse>() {
        var text: String? = null
        // Reads single bytes up to a newline or the end of the stream, turning each byte into one
        // char. Stopping at the newline leaves the following records in the stream for the next
        // response.
        override fun parse(request: CytadexRequest<*, *>, connection: HttpURLConnection, `in`: BufferedInputStream) {
            val line = StringBuilder()
            while (true) {
                val c = `in`.read()
                if (c == -1 || c == '\n'.code) break
                line.append(c.toChar())
            }
            text = line.toString()
        }
    }

    class TextRequest(context: Context, uri: Uri, val body: String?, val fallback: TextResponse? = null) :
        CytadexRequest<TextRequest, TextResponse>(context, uri, false, TextResponse::class.java) {
        override fun getRequestBody(): ByteArray? = body?.toByteArray()
        /**
         * Returns the fallback as a one-element list, or an empty list when there is none.
         * fallbackUsed is set only when a fallback is returned.
         */
        override fun performFallback(): List<TextResponse> =
            listOfNotNull(fallback).also { fallbackUsed = it.isNotEmpty() }
    }

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, which uri reads back from server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = exchange.requestBody.readBytes().decodeToString()
            seen += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("Content-Type")} $body"
            val status = if (exchange.requestURI.path.endsWith("/fail")) 500 else 200
            val reply = (if (exchange.requestURI.path.endsWith("/records")) "one\ntwo\n" else "echo:$body\n").toByteArray()
            // The content length is the reply's byte count.
            exchange.sendResponseHeaders(status, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun uri(path: String) = Uri.parse("http://127.0.0.1:${server.address.port}/$path")

    @Test
    fun postsTheBodyWithItsParametersAndParsesTheReply() {
        val request = TextRequest(context, uri("api/echo"), "hello")
        request.addParameter("metroId", 12)
        request.addParameter("lang", "en")

        val response = request.execute()

        assertEquals("echo:hello", response.text)
        // A body makes the request a POST with content type application/octet. The parameters go
        // into the query in the order they were added.
        assertEquals(listOf("POST /api/echo?metroId=12&lang=en application/octet hello"), seen)
    }

    @Test
    fun aBodyOfSeveralRecordsGivesOneResponseEach() {
        val responses = TextRequest(context, uri("api/records"), null).sendAndReadMultiResponse()
        assertEquals(listOf("one", "two"), responses.map { it.text })
    }

    @Test
    fun anErrorStatusIsAServerExceptionAndNoFallback() {
        val request = TextRequest(context, uri("api/fail"), null, TextResponse())
        try {
            request.execute()
            fail()
        } catch (e: ServerException) {
            assertTrue(e.message!!.startsWith("HTTP 500"))
        }
        // Without a body the request is a GET with no content type, which the server records as
        // null. The single entry shows it was sent once.
        assertEquals(listOf("GET /api/fail null "), seen)
    }

    @Test
    fun anUnreachableServerGivesTheFallbackOrTheIOException() {
        // Stopping the server first makes the connection fail.
        server.stop(0)
        val fallback = TextResponse()
        val withFallback = TextRequest(context, uri("api/echo"), null, fallback)
        assertSame(fallback, withFallback.execute())
        assertTrue(withFallback.fallbackUsed)
        try {
            TextRequest(context, uri("api/echo"), null).execute()
            fail()
        } catch (expected: IOException) {
        }
    }
}
