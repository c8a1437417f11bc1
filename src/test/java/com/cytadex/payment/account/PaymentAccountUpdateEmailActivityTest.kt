package com.cytadex.payment.account

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import c10.PaymentAccountManager
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PersonalDetails
import com.google.android.material.textfield.TextInputLayout
import com.sanjuan.redtulum.R
import com.sun.net.httpserver.HttpServer
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountUpdateEmailRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentEmptyResponse
import dialogs.AlertDialogFactory
import java.net.InetSocketAddress
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentAccountUpdateEmailActivityTest {

    private val manager = PaymentAccountManager.getInstance()

    @After
    fun dropAccount() {
        manager.preferences.edit().clear().commit()
        manager.account.set(null)
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /** A server at the app's server setting that reads each e-mail update and answers with the given status. */
    private fun <T> withServer(status: Int, sent: MutableList<String>, block: () -> T): T {
        val host = Uri.parse(ApplicationProvider.getApplicationContext<android.content.Context>().getString(R.string.server_host))
        val server = HttpServer.create(InetSocketAddress(host.host, host.port), 0)
        server.createContext("/") { exchange ->
            val request = MVPaymentAccountUpdateEmailRequest()
            TDeserializer(TCompactProtocol.Factory()).deserialize(request, exchange.requestBody.readBytes())
            sent.add(exchange.requestURI.path + " " + request.email)
            val bytes = TSerializer(TCompactProtocol.Factory()).serialize(MVPaymentEmptyResponse())
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        try {
            return block()
        } finally {
            server.stop(0)
        }
    }

    private fun openFromTheAccountScreen(): PaymentAccountUpdateEmailActivity {
        val account = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        idleUntil { account.findViewById<View>(R.id.update_email_button) != null }
        account.findViewById<View>(R.id.update_email_button).performClick()
        val intent = shadowOf(account).nextStartedActivity
        assertEquals(PaymentAccountUpdateEmailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PaymentAccountUpdateEmailActivity::class.java, intent).setup().get()
        idleUntil { activity.submitButton != null }
        return activity
    }

    @Test
    fun theAccountScreenOpensTheEmailUpdateWhichSendsTheAddressAndTheAccountTakesIt() {
        manager.preferences.edit().putString(PaymentAccountManager.accountIdPref.key, "account-1").commit()
        manager.account.set(PaymentAccount(PersonalDetails("Ana", "Ruiz", "old@example.com", "555"), null, null, null, null))
        val sent = mutableListOf<String>()
        withServer(200, sent) {
            val activity = openFromTheAccountScreen()
            assertFalse(activity.submitButton.isEnabled)
            activity.emailField.setText("new@example.com")
            assertTrue(activity.submitButton.isEnabled)
            activity.submitButton.performClick()
            idleUntil { activity.isFinishing }
            assertTrue(activity.isFinishing)
        }
        assertEquals(listOf("/payment_update_email new@example.com"), sent)
        val details = manager.account.get().personalDetails
        assertEquals("new@example.com", details.email)
        assertEquals("Ana", details.firstName)
    }

    @Test
    fun anInvalidAddressIsNotSentAndARefusedOneShowsTheErrorAndCanBeSentAgain() {
        val sent = mutableListOf<String>()
        withServer(500, sent) {
            val activity = openFromTheAccountScreen()
            activity.emailField.setText("not an address")
            activity.submitButton.performClick()
            assertEquals(activity.getString(R.string.invalid_email_error),
                activity.findViewById<TextInputLayout>(R.id.email).error.toString())
            assertTrue(sent.isEmpty())

            activity.emailField.setText("new@example.com")
            assertNull(activity.findViewById<TextInputLayout>(R.id.email).error)
            activity.findViewById<Button>(R.id.button).performClick()
            idleUntil { activity.supportFragmentManager.fragments.any { it is AlertDialogFactory } }
            assertNotNull(activity.supportFragmentManager.fragments.firstOrNull { it is AlertDialogFactory })
            assertFalse(activity.isFinishing)
            assertNull(activity.pendingRequest)
            assertEquals(listOf("/payment_update_email new@example.com"), sent)
        }
    }
}
