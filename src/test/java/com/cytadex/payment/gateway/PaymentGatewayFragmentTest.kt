/*
 * A Robolectric test that hosts PaymentGatewayFragment in a minimal gateway activity, which
 * records the token it is given. Purchase is tapped first with no gateway state, and no token must
 * arrive. The test then writes a state with a cash gateway into the activity-scoped view model and
 * taps again, expecting a CashGatewayToken. idle polls the main looper between short sleeps
 * because tokenizing finishes asynchronously.
 */
package com.cytadex.payment.gateway

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.gateway.cash.CashGateway
import com.cytadex.payment.gateway.cash.CashGatewayToken
import com.cytadex.payment.gateway.paymentmethod.PurchaseVerificationType
import com.sanjuan.redtulum.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PaymentGatewayFragmentTest {

    /** A purchase screen that pays in a payment context and keeps the token it gets. */
    class PurchaseScreen : AbstractPaymentGatewayActivity(), PaymentGatewayFragment.PaymentGatewayHost {
        var token: PaymentGatewayToken? = null

        override fun onReady(savedInstanceState: Bundle?) {
            super.onReady(savedInstanceState)
            // Calls super.onReady first, then commitNow adds the fragment synchronously. This way
            // its view exists by the time the test polls for it.
            supportFragmentManager.beginTransaction().add(android.R.id.content, PaymentGatewayFragment()).commitNow()
        }

        override fun onTokenReceived(token: PaymentGatewayToken) {
            this.token = token
        }

        override fun getAnalyticsEventBuilder() = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)

        /**
         * Pays in the "wallet" context with no purchase verification, so no CVV step comes between
         * the click and the token.
         */
        override fun getGatewayInfo() = PaymentGatewayInfo("wallet", PurchaseVerificationType.NONE, null, null)
    }

    /**
     * Runs up to 300 rounds, each idling the main looper and then sleeping 10 ms, which totals
     * about 3 seconds of sleep. It returns as soon as until() holds, and a predicate that never
     * holds just runs every round without failing.
     */
    private fun idle(until: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun thePurchaseTokenizesTheOfferedGatewayForTheHost() {
        val screen = Robolectric.buildActivity(PurchaseScreen::class.java).setup().get()
        idle { screen.paymentGatewayFragment?.view != null }
        // The view model is scoped to the activity. The test writes its state directly instead of
        // having gateways loaded.
        val viewModel = ViewModelProvider(screen)[PaymentGatewayViewModel::class.java]
        val purchase = screen.findViewById<android.view.View>(R.id.purchase_button)

        // Without the purchase's gateways there is nothing to pay with.
        purchase.performClick()
        // idle { false } runs all 300 rounds, so a token that arrived late would be set before the
        // null check.
        idle { false }
        assertNull(screen.token)

        viewModel.state.value = PaymentGatewayState(
            PaymentGatewayInstructions(arrayListOf(CashGateway(null, "Cash", null)), null, null), null, false, true)
        purchase.performClick()
        idle { screen.token != null }
        assertTrue(screen.token is CashGatewayToken)
    }
}
