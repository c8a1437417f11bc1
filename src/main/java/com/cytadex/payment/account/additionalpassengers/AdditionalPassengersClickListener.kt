/*
 * Handles a click on the additional passengers entry. It records a button-click analytics event
 * through the fragment, then opens the payment contact details screen with contact settings built
 * for this passenger id.
 */
package com.cytadex.payment.account.additionalpassengers

import analytics.AnalyticsEvent
import android.content.Intent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.contacts.PaymentAccountContactDetailsActivity
import paymentcontacts.PaymentAccountContactSettingsFactory

/**
 * Copy of com.cytadex.app.actions.saferide.ClickHandler kind 8 until that merged dispatcher compiles:
 * the additional passengers entry opens the contacts screen of the configured passengers' context.
 */
class AdditionalPassengersClickListener(
    private val fragment: PaymentAccountAdditionalPassengersFragment,
    private val passengerId: String
) : View.OnClickListener {

    /**
     * Needs the fragment to be attached, because requireContext throws IllegalStateException
     * otherwise. The view argument is ignored, so one listener serves any clicked view.
     */
    override fun onClick(v: View?) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.put(AnalyticsAttributeKey.TYPE, "payment_account_additional_passengers_clicked")
        fragment.submit(builder.build())
        val settings = PaymentAccountContactSettingsFactory.createAdditionalPassengersContactSettings(passengerId, null)
        val intent = Intent(fragment.requireContext(), PaymentAccountContactDetailsActivity::class.java)
        intent.putExtra("EXTRA_CUSTOM_THEME_RES_ID", 0)
        intent.putExtra("paymentSettings", settings)
        fragment.startActivity(intent)
    }
}
