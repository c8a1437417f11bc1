package app.payment.web

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.request.BadResponseException
import com.cytadex.payment.clearance.ClearanceProviderPaymentInstructions
import com.cytadex.payment.clearance.ClearanceProviderType
import com.cytadex.payment.registration.steps.cc.WebInstruction
import com.cytadex.request.RequestContext
import com.cytadex.util.CurrencyAmount
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVClearanceProviderType
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodRequest
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodResponse
import com.tranzmate.cytadex.protocol.payments.MVTokenizeReturnUrls
import java.math.BigDecimal
import java.net.InetSocketAddress
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class TokenizeExternalPaymentMethodRequestTest {

    /** The secured app server setting pointed at the test's own server. */
    private class ServerAt(base: Context, private val host: String) : ContextWrapper(base) {
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == R.string.server_path_app_server_secured_url) host else base.resources.getString(id)
        }
        override fun getResources(): Resources = resources
    }

    private val returnUrls = WebInstruction("app://ok", "app://failed", "app://rejected", "app://cancelled")

    /** Tokenizes through a server that answers [reply]; gives the body it was sent and the parsed reply. */
    private fun tokenize(instructions: ClearanceProviderPaymentInstructions?, reply: MVTokenizeExternalPaymentMethodResponse):
            Pair<MVTokenizeExternalPaymentMethodRequest, () -> TokenizeExternalPaymentMethodResponseParser> {
        val sent = MVTokenizeExternalPaymentMethodRequest()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            TDeserializer(TCompactProtocol.Factory()).deserialize(sent, exchange.requestBody.readBytes())
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(reply)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val context = ServerAt(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${server.address.port}/")
        val request = TokenizeExternalPaymentMethodRequest(RequestContext(context, null, null), ClearanceProviderType.PAYLINE,
            returnUrls, null, instructions, false, null)
        val parsed = runCatching { request.call() }
        server.stop(0)
        return sent to { parsed.getOrThrow() }
    }

    @Test
    fun aTokenizationThatChargesNeedsThePaymentTokenAndKeepsTheCardTokenOnlyWhenTheMethodIsAdded() {
        val reply = MVTokenizeExternalPaymentMethodResponse().setShouldAddPaymentMethod(false).setToken("card")
            .setRedirectUrl("https://form").setReturnUrls(MVTokenizeReturnUrls("app://ok", "app://failed", "app://rejected", "app://cancelled"))
        val (form, parsed) = tokenize(null, reply)
        assertEquals(MVClearanceProviderType.PAYLINE, form.providerType)
        assertEquals("app://cancelled", form.returnUrls.cancelUrl)
        assertNull(form.paymentProperties)
        val response = parsed()
        assertNull(response.token)
        assertEquals("https://form", response.redirectUrl)
        assertEquals("app://rejected", response.instruction.rejectUrl)

        val charge = ClearanceProviderPaymentInstructions("wallet", "Day pass", mutableMapOf("TRANSACTION_ID" to "t1"),
            CurrencyAmount("EUR", BigDecimal("2.50")))
        val (paid, unpaid) = tokenize(charge, reply)
        assertEquals("wallet", paid.paymentProperties.paymentContext)
        assertEquals(mapOf("TRANSACTION_ID" to "t1"), paid.paymentProperties.properties)
        assertThrows(BadResponseException::class.java) { unpaid() }
    }
}
