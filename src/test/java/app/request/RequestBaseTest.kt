package app.request

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.user.registration.GenerateRegistrationRequest
import app.user.registration.GenerateRegistrationResponse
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

    /** The app server setting pointed at the test's own server. */
    private class ServerAt(base: Context, private val host: String) : ContextWrapper(base) {
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == R.string.server_path_app_server_url) host else base.resources.getString(id)
        }
        override fun getResources(): Resources = resources
    }

    @Test
    fun aRequestPostsItsThriftBodyToTheAppServerPath() {
        var seen = ""
        var body = ByteArray(0)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            seen = "${exchange.requestMethod} ${exchange.requestURI}"
            body = exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.close()
        }
        server.start()
        try {
            val context = ServerAt(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${server.address.port}/")
            val request = GenerateRegistrationRequest(RequestContext(context, null, null),
                R.string.server_path_app_server_url, R.string.api_path_claim_offer, false, GenerateRegistrationResponse::class.java)
            request.requestBody = MVGenerateRegistrationRequest()

            request.execute()

            assertEquals("POST /claim_offer", seen)
            assertArrayEquals(TSerializer(TCompactProtocol.Factory()).serialize(MVGenerateRegistrationRequest()), body)
        } finally {
            server.stop(0)
        }
    }
}
