/*
 * Runs the credit card screen against real HTTP servers on the app's server host. The first test
 * starts its own payments server, which stores each request body by the last segment of its path.
 * That server answers the tokenize request with a token, a redirect url and the request's own
 * return urls, and refuses everything else with 403. The test then walks the web form from the
 * redirect page to the success url and decodes the add-card request the screen sent. The second
 * test runs AppServer with the files under stubs/server/data and checks that the screen closes
 * with no form and a cancelled result.
 */
package com.cytadex.payment.account.creditcard

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.payment.card.StripeRegistrationFragment
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVAddPaymentMethodRequest
import com.tranzmate.cytadex.protocol.payments.MVClearanceProviderType
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodRequest
import com.tranzmate.cytadex.protocol.payments.MVTokenizeExternalPaymentMethodResponse
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap

/** The credit card screen hosts the card web form, which tokenizes a card on the server's page; the screen then adds the card. */
@RunWith(AndroidJUnit4::class)
class PaymentCreditCardActivityTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val host = context.getString(R.string.server_host)

    /**
     * Unlike the shared idleUntil, this one fails the test when the condition has not held within
     * 500 rounds of 10 ms.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("The condition never held")
    }

    /**
     * Both tests open the same add-card screen for the wallet payment context.
     */
    private fun open(): PaymentCreditCardActivity = Robolectric.buildActivity(PaymentCreditCardActivity::class.java,
        PaymentCreditCardActivity.createIntent(context, "wallet", CreditCardInstructions("cc", "wallet"), CreditCardRequest.Action.ADD,
            true, R.string.payment_my_account_add_title, R.string.payment_my_account_add_subtitle)).setup().get()

    /**
     * This is a minimal main-frame GET request for the web view client; only its url differs
     * between the checks.
     */
    private fun pageOpens(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theFormLoadsTheServersPageAndItsTokenizedCardIsAdded() {
        // The payment server in the stand-in's place: it tokenizes on its own page and refuses to add the card.
        val sent = ConcurrentHashMap<String, ByteArray>()
        val address = URI(host)
        // The server binds to the host and port of the app's server setting, so the screen's
        // requests reach it without any change to settings.
        val payments = HttpServer.create(InetSocketAddress(address.host, address.port), 0)
        payments.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val body = exchange.requestBody.readBytes()
            // Bodies are keyed by the last path segment, so the add request can be looked up later
            // by its api path.
            sent[path.substringAfterLast('/')] = body
            if (path.endsWith(context.getString(R.string.api_path_payment_tokenize_external))) {
                val form = MVTokenizeExternalPaymentMethodRequest().also { TDeserializer(TCompactProtocol.Factory()).deserialize(it, body) }
                val reply = TSerializer(TCompactProtocol.Factory()).serialize(MVTokenizeExternalPaymentMethodResponse()
                    .setShouldAddPaymentMethod(true).setToken("card-token").setRedirectUrl("${host}card-form").setReturnUrls(form.returnUrls))
                exchange.sendResponseHeaders(200, reply.size.toLong())
                exchange.responseBody.use { it.write(reply) }
            } else {
                // Every other request, including the add, gets 403 after its body has been stored.
                exchange.sendResponseHeaders(403, -1)
                exchange.close()
            }
        }
        payments.start()
        try {
            val activity = open()
            idleUntil { activity.supportFragmentManager.fragments.any { it is StripeRegistrationFragment } }
            val form = activity.supportFragmentManager.fragments.filterIsInstance<StripeRegistrationFragment>().single()
            idleUntil { shadowOf(form.webView).lastLoadedUrl != null }
            // The form loads the redirect url from the tokenize reply.
            assertEquals("${host}card-form", shadowOf(form.webView).lastLoadedUrl)
            val client = shadowOf(form.webView).webViewClient

            // Other pages load in the form; the success url ends it with the card's token.
            assertFalse(client.shouldOverrideUrlLoading(form.webView, pageOpens("${host}card-form/3ds")))
            // The success url is intercepted even with a query string appended, and it ends the
            // form with the card's token.
            assertTrue(client.shouldOverrideUrlLoading(form.webView, pageOpens(form.webInstruction.successUrl + "?status=ok")))
            idleUntil { activity.isFinishing }
            val add = MVAddPaymentMethodRequest()
            // The add request is decoded from the stored body; getValue throws if the screen never
            // sent it.
            TDeserializer(TCompactProtocol.Factory()).deserialize(add, sent.getValue(context.getString(R.string.api_path_add_payment_method)))
            assertEquals(listOf(MVClearanceProviderType.STRIPE, "card-token", "wallet", true),
                listOf(add.clearanceProviderType, add.token, add.paymentContext, add.isDefault))
            // The server refused the add, so the screen finishes with RESULT_CANCELED.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        } finally {
            payments.stop(0)
        }
    }

    @Test
    fun aFormThatTheServerRefusesEndsAndTheScreenClosesWithoutACard() {
        // The server is closed in finally, only after the screen has finished or the wait has
        // failed.
        val server = AppServer.start(host, File("stubs/server/data"))
        val activity = try {
            open().also { activity -> idleUntil { activity.isFinishing } }
        } finally {
            server.close()
        }
        // The form fragment is gone by the time the screen finishes.
        assertTrue(activity.supportFragmentManager.fragments.none { it is StripeRegistrationFragment })
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
