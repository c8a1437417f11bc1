/*
 * Starts adding a credit card from the external account screen. It records an analytics click,
 * then opens the credit card screen in add mode for the payment context given by the instructions.
 */
package com.cytadex.payment.account.external.management

import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.submitAnalyticsEvent
import com.cytadex.payment.account.creditcard.PaymentCreditCardActivity
import com.cytadex.payment.clearance.CreditCardRequest
import com.cytadex.payment.registration.steps.cc.CreditCardInstructions
import com.sanjuan.redtulum.R

/** Opens the credit card screen to add a card to the agency's account. */
object CreditCardPaymentStarter {

    /**
     * Static for Java callers.
     */
    @JvmStatic
    fun startCcPayment(activity: ExternalPaymentAccountActivity, instructions: CreditCardInstructions) {
        // Logged before the card screen opens, whether or not a card is added in the end.
        activity.submitAnalyticsEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK).put(AnalyticsAttributeKey.TYPE, "payment_method_add_clicked").build()
        )
        // Uses startActivity rather than a result launch, so this screen never sees the card
        // screen's OK or cancelled result. The new card is marked as the default, and the card
        // screen gets the add title and subtitle.
        activity.startActivity(
            PaymentCreditCardActivity.createIntent(
                activity,
                instructions.paymentContext,
                instructions,
                CreditCardRequest.Action.ADD,
                true,
                R.string.payment_my_account_add_title,
                R.string.payment_my_account_add_subtitle
            )
        )
    }
}
