package app.payment.token

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.payment.registration.AccountAuthType
import com.cytadex.payment.registration.AccountType
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationVerificationRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentRegistrationVerificationResponse
import java.net.InetSocketAddress
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class VerifyPhoneCodeRequestTest {

    /** The secured app server setting pointed at the test's own server. */
    private class ServerAt(base: Context, private val host: String) : ContextWrapper(base) {
        private val resources = object : Resources(base.assets, base.resources.displayMetrics, base.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == R.string.server_path_app_server_secured_url) host else base.resources.getString(id)
        }
        override fun getResources(): Resources = resources
    }

    @Test
    fun aVerifiedCodeConnectsAPhoneAccountWithNoMissingStepsWhenTheServerSendsNone() {
        val sent = MVPaymentRegistrationVerificationRequest()
        val reply = MVPaymentRegistrationVerificationResponse().setIsAccountExist(true).setAccountId("acc-7").setIsMigratedUser(false)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            TDeserializer(TCompactProtocol.Factory()).deserialize(sent, exchange.requestBody.readBytes())
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(reply)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val response = try {
            val context = ServerAt(ApplicationProvider.getApplicationContext(), "http://127.0.0.1:${server.address.port}/")
            VerifyPhoneCodeRequest(RequestContext(context, null, null), "wallet", "1234", false).execute()
        } finally {
            server.stop(0)
        }
        assertEquals("wallet", sent.paymentContext)
        assertEquals("1234", sent.code)
        assertTrue(response.accountExists)
        val account = response.account
        assertEquals(AccountAuthType.PHONE, account.authType)
        assertEquals(AccountType.REGULAR, account.accountType)
        assertEquals("acc-7", account.accountId)
        assertFalse(account.migratedUser)
        assertNull(account.instructions)
        assertNull(account.authInfo)
    }
}
