/*
 * Opens the agency's external account screen through the intent that the app's accessibility
 * bridge builds for payment context agency. connect holds an account whose only payment context is
 * agency, with the given status. For a connected account, a local server at the app's server
 * setting records the request path and payment context and replies with account info carrying an
 * e-mail and card instructions; the test then waits for the e-mail row's subtitle to show that
 * e-mail. The account is dropped after each test, leaving the manager empty.
 */
package com.cytadex.payment.account.external.management

import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.accessibility.AccessibilityBridgeImpl
import com.cytadex.design.view.list.ListItemView
import com.cytadex.payment.account.model.PaymentAccount
import com.cytadex.payment.account.model.PaymentAccountContext
import com.cytadex.payment.account.model.PaymentAccountContextStatus
import com.cytadex.payment.dropAccount
import com.cytadex.payment.holdAccount
import com.cytadex.payment.idleUntil
import com.cytadex.payment.readThrift
import com.cytadex.payment.replyThrift
import com.cytadex.payment.withAppServer
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.payments.MVCreditCardInstructions
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountDetails
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfo
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfoRequest
import com.tranzmate.cytadex.protocol.payments.MVExternalAccountInfoResponse
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The accessibility screen's external account row opens the agency's account screen (the app's bridge makes its
 * intent): for an account connected in that payment context it shows what the agency's server sends; otherwise it closes.
 */
@RunWith(AndroidJUnit4::class)
class ExternalPaymentAccountActivityTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun connect(status: PaymentAccountContextStatus) =
        holdAccount(PaymentAccount(null, null, null, null, listOf(PaymentAccountContext("agency", status))))

    @After
    fun dropTheAccount() = dropAccount()

    /**
     * The screen is always built from the bridge's intent, so each test covers the bridge and the
     * screen together.
     */
    private fun open() = Robolectric.buildActivity(ExternalPaymentAccountActivity::class.java,
        AccessibilityBridgeImpl(context, Dispatchers.IO).createExternalAccountIntent("agency")).setup().get()

    @Test
    fun aConnectedAccountShowsTheAgencysAccount() {
        connect(PaymentAccountContextStatus.CONNECTED)
        val paths = mutableListOf<String>()
        val sent = MVExternalAccountInfoRequest()
        withAppServer({ exchange ->
            paths.add(exchange.requestURI.path)
            exchange.readThrift(sent)
            exchange.replyThrift(MVExternalAccountInfoResponse().apply {
                externalAccountInfo = MVExternalAccountInfo("agency-account")
                accountDetails = MVExternalAccountDetails(listOf(), false).apply {
                    email = "rider@example.org"
                    creditCardInstructions = MVCreditCardInstructions("agency")
                }
            })
        }) {
            val activity = open()
            val email = activity.findViewById<ListItemView>(R.id.email_view)
            // This polls until the server's reply has reached the e-mail row.
            idleUntil { email.subtitle?.toString() == "rider@example.org" }
            assertEquals(listOf("/payment_external_account_info"), paths)
            // The request names the payment context that the intent was built for.
            assertEquals("agency", sent.paymentContext)
            assertEquals("rider@example.org", email.subtitle.toString())
            assertEquals(View.VISIBLE, email.visibility)
            // The add view is visible with this reply, which carries card instructions.
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.add).visibility)
        }
    }

    @Test
    fun anAccountNotConnectedInTheContextClosesTheScreen() {
        // For a disconnected context no server runs, and the screen finishes on its own.
        connect(PaymentAccountContextStatus.DISCONNECTED)
        val activity = open()
        idleUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
