/*
 * Runs a ticket payment through WebPurchaseBottomSheetDialogFragment with an AppServer at the
 * app's server setting and expects it to end in a ServerException. PurchasePage, a payment gateway
 * activity, shows the sheet from onReady and records onSuccess and onFailure as the sheet's
 * PurchaseResultCallback. The test waits for the gateway fragment's view, checks that the sheet is
 * that fragment's parent, hands the sheet a card token directly, and waits for the failure.
 */
package com.cytadex.ticketing.purchase.web

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.request.ServerException
import com.cytadex.payment.account.paymentmethod.PaymentMethodId
import com.cytadex.payment.gateway.AbstractPaymentGatewayActivity
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGatewayToken
import com.cytadex.payment.idleUntil
import com.sanjuan.redtulum.R
import java.io.File
import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import server.AppServer

@RunWith(AndroidJUnit4::class)
class WebPurchaseBottomSheetDialogFragmentTest {

    /** A web purchase page's screen: it opens the payment sheet and keeps the purchase's outcome. */
    class PurchasePage : AbstractPaymentGatewayActivity(), WebPurchaseBottomSheetDialogFragment.PurchaseResultCallback {
        /**
         * Flags set by the callbacks. failure keeps the cause so its type can be checked.
         */
        var failure: Throwable? = null
        var failed = false
        var succeeded = false
        /**
         * Assigned in onReady, so it must not be read before the activity has been set up.
         */
        lateinit var sheet: WebPurchaseBottomSheetDialogFragment

        override fun onReady(savedInstanceState: Bundle?) {
            super.onReady(savedInstanceState)
            sheet = WebPurchaseBottomSheetDialogFragment()
            sheet.arguments = bundleOf("paymentContext" to "ticketing", "analyticKey" to "web_ticket")
            // showNow commits synchronously, so the sheet is attached by the time onReady returns.
            sheet.showNow(supportFragmentManager, "web_purchase")
        }

        override fun onSuccess(result: String) {
            succeeded = true
        }

        override fun onFailure(cause: Throwable?) {
            failure = cause
            failed = true
        }
    }

    @Test
    fun aTicketPaymentStopsAtTheServersRefusal() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val server = try {
            AppServer.start(context.getString(R.string.server_host), File("stubs/server/data"))
        } catch (portInUse: IOException) {
            null
        }
        try {
            val page = Robolectric.buildActivity(PurchasePage::class.java).setup().get()
            // Waits until the activity's paymentGatewayFragment exists and has a view, because the
            // token below is handed over only after that.
            idleUntil { page.paymentGatewayFragment?.view != null }
            // The sheet hosts the gateway fragment, which hands the sheet the token of the card that the user pays with.
            assertTrue(page.paymentGatewayFragment!!.parentFragment === page.sheet)

            // Calling onTokenReceived directly skips card entry; the token names the payment
            // method card.
            page.sheet.onTokenReceived(PaymentMethodGatewayToken(PaymentMethodId("card"), null))
            // Only the failure flag is awaited. If it never turns true, the assertions below fail.
            idleUntil { page.failed }

            assertTrue(page.failed)
            assertFalse(page.succeeded)
            // The cause passed to onFailure must be a ServerException, which is how the server's
            // refusal reaches the page.
            assertTrue(page.failure is ServerException)
        } finally {
            server?.close()
        }
    }
}
