package com.cytadex.payment.account.external.management

import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import c10.PaymentAccountManager
import com.cytadex.app.accessibility.AccessibilityBridgeImpl
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContext
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVCreditCardInstructions
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountDetails
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfo
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfoRequest
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfoResponse
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The accessibility screen's external account row opens the agency's account screen (the app's bridge makes its
 * intent): for an account connected in that payment context it shows what the agency's server sends; otherwise it closes.
 */
@RunWith(AndroidJUnit4::class)
class ExternalPaymentAccountActivityTest {

    private val manager = PaymentAccountManager.getInstance()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun connect(status: PaymentAccountContextStatus) {
        manager.preferences.edit().putString(PaymentAccountManager.accountIdPref.key, "account-1").commit()
        manager.account.set(PaymentAccount(null, null, null, null, listOf(PaymentAccountContext("agency", status))))
    }

    @After
    fun dropAccount() {
        manager.preferences.edit().clear().commit()
        manager.account.set(null)
    }

    private fun open() = Robolectric.buildActivity(ExternalPaymentAccountActivity::class.java,
        AccessibilityBridgeImpl(context, Dispatchers.IO).createExternalAccountIntent("agency")).setup().get()

    @Test
    fun aConnectedAccountShowsTheAgencysAccount() {
        connect(PaymentAccountContextStatus.CONNECTED)
        val host = Uri.parse(context.getString(R.string.server_host))
        val paths = mutableListOf<String>()
        val sent = MVExternalAccountInfoRequest()
        val server = HttpServer.create(InetSocketAddress(host.host, host.port), 0)
        server.createContext("/") { exchange ->
            paths.add(exchange.requestURI.path)
            TDeserializer(TCompactProtocol.Factory()).deserialize(sent, exchange.requestBody.readBytes())
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(MVExternalAccountInfoResponse().apply {
                externalAccountInfo = MVExternalAccountInfo("agency-account")
                accountDetails = MVExternalAccountDetails(listOf(), false).apply {
                    email = "rider@example.org"
                    creditCardInstructions = MVCreditCardInstructions("agency")
                }
            })
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            val activity = open()
            val email = activity.findViewById<ListItemView>(R.id.email_view)
            idleUntil { email.subtitle?.toString() == "rider@example.org" }
            assertEquals(listOf("/payment_external_account_info"), paths)
            assertEquals("agency", sent.paymentContext)
            assertEquals("rider@example.org", email.subtitle.toString())
            assertEquals(View.VISIBLE, email.visibility)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add).visibility)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun anAccountNotConnectedInTheContextClosesTheScreen() {
        connect(PaymentAccountContextStatus.DISCONNECTED)
        val activity = open()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
