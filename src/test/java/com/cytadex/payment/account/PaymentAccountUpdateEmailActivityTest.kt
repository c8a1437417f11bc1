/*
 * Drives the e-mail update screen end to end against a local HTTP server bound to the app's server
 * setting. Each test opens the account screen, clicks its update button and builds the update
 * screen from the intent that click started, then types an address and submits it. The server
 * records each request's path and e-mail in a list and answers with an empty Thrift response under
 * a chosen status, so the tests can check what was sent and how the screen reacts to 200 or 500.
 * The account is dropped after each test, so the process-wide manager starts the next one empty.
 */
package com.cytadex.payment.account

import android.view.View
import android.widget.Button
import androidx.test.ext.junit.runners.AndroidJUnit4
import c10.PaymentAccountManager
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PersonalDetails
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.idleUntil
import com.cytadex.payment.readThrift
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withAppServer
import com.google.android.material.textfield.TextInputLayout
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVPaymentAccountUpdateEmailRequest
import com.tranzmate.cytadex.protocol.payments.MVPaymentEmptyResponse
import dialogs.AlertDialogFactory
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

    /**
     * This is the process-wide manager; the first test reads the updated account back from it
     * after the screen has finished.
     */
    private val manager = PaymentAccountManager.getInstance()

    @After
    fun dropTheAccount() = dropAccount()

    /** A server at the app's server setting that reads each e-mail update and answers with the given status. */
    private fun <T> withServer(status: Int, sent: MutableList<String>, block: () -> T): T = withAppServer({ exchange ->
        sent.add(exchange.requestURI.path + " " + exchange.readThrift(MVPaymentAccountUpdateEmailRequest()).email)
        // The status is the only thing that differs between the tests: with 200 the screen
        // finishes, and with 500 it shows an alert dialog.
        exchange.replyThrift(MVPaymentEmptyResponse(), status)
    }, block)

    private fun openFromTheAccountScreen(): PaymentAccountUpdateEmailActivity {
        val account = Robolectric.buildActivity(PaymentAccountActivity::class.java).setup().get()
        idleUntil { account.findViewById<View>(R.id.update_email_button) != null }
        account.findViewById<View>(R.id.update_email_button).performClick()
        // Robolectric records the started intent instead of launching it, so the test builds the
        // update screen from it itself.
        val intent = shadowOf(account).nextStartedActivity
        assertEquals(PaymentAccountUpdateEmailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(PaymentAccountUpdateEmailActivity::class.java, intent).setup().get()
        idleUntil { activity.submitButton != null }
        return activity
    }

    @Test
    fun theAccountScreenOpensTheEmailUpdateWhichSendsTheAddressAndTheAccountTakesIt() {
        holdAccount(PaymentAccount(PersonalDetails("Ana", "Ruiz", "old@example.com", "555"), null, null, null, null))
        val sent = mutableListOf<String>()
        withServer(200, sent) {
            val activity = openFromTheAccountScreen()
            // Submit starts disabled while the field is empty and becomes enabled once an address
            // is typed.
            assertFalse(activity.submitButton.isEnabled)
            activity.emailField.setText("new@example.com")
            assertTrue(activity.submitButton.isEnabled)
            activity.submitButton.performClick()
            idleUntil { activity.isFinishing }
            assertTrue(activity.isFinishing)
        }
        // This is checked after the server has stopped: there was exactly one request, to the
        // update path, and it carried the new address.
        assertEquals(listOf("/payment_update_email new@example.com"), sent)
        // The manager's account now holds the new e-mail, while the other personal details are
        // kept; for example, the first name is still Ana.
        val details = manager.account.get().personalDetails
        assertEquals("new@example.com", details.email)
        assertEquals("Ana", details.firstName)
    }

    @Test
    fun anInvalidAddressIsNotSentAndARefusedOneShowsTheErrorAndCanBeSentAgain() {
        val sent = mutableListOf<String>()
        withServer(500, sent) {
            val activity = openFromTheAccountScreen()
            // This is not an address, so the click shows the invalid-email error on the field and
            // nothing reaches the server.
            activity.emailField.setText("not an address")
            activity.submitButton.performClick()
            assertEquals(activity.getString(R.string.invalid_email_error),
                activity.findViewById<TextInputLayout>(R.id.email).error.toString())
            assertTrue(sent.isEmpty())

            activity.emailField.setText("new@example.com")
            // Typing a new value clears the earlier error.
            assertNull(activity.findViewById<TextInputLayout>(R.id.email).error)
            activity.findViewById<Button>(R.id.button).performClick()
            idleUntil { activity.supportFragmentManager.fragments.any { it is AlertDialogFactory } }
            assertNotNull(activity.supportFragmentManager.fragments.firstOrNull { it is AlertDialogFactory })
            assertFalse(activity.isFinishing)
            // After the refusal the screen stays open and no request is left pending, so the
            // address can be sent again.
            assertNull(activity.pendingRequest)
            assertEquals(listOf("/payment_update_email new@example.com"), sent)
        }
    }
}
