package com.cytadex.payment.account.profile

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.registration.steps.profile.PaymentProfile

/**
 * Copy of app.clicks3.ClickDispatcher kind 10 until that merged dispatcher compiles: a profile's row
 * opens the profile screen with the profile's id.
 */
class EditProfileClickListener(
    private val fragment: PaymentAccountProfilesFragment,
    private val paymentProfile: PaymentProfile
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.put(AnalyticsAttributeKey.TYPE, "payment_account_edit_profile_clicked")
        builder.put(AnalyticsAttributeKey.ID, paymentProfile.id)
        fragment.submit(builder.build())
        fragment.startActivity(PaymentAccountEditProfileActivity.createStartIntent(fragment.requireContext(), paymentProfile.id))
    }
}
