package com.cytadex.payment.registration.steps.profile.certificate.address

import android.app.Activity
import android.content.Intent
import android.view.View
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import payments.AddressFormatter

/**
 * The certificate address screen's submit button, as `app.dispatch.ActionClickListener` kind 13
 * has it until that merged dispatcher is in the build: the fields' address is recorded and
 * returned under "certificateAddressData" with RESULT_OK; an address that the view model refuses
 * keeps the screen open.
 */
class AddressSubmitClickListener(val activity: PaymentAccountProfileCertificateAddressActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val addressData = activity.viewModel.createAddressData(
            PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.cityView),
            PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.streetView),
            PaymentAccountProfileCertificateAddressActivity.getTrimmedText(activity.numberView),
        ) ?: return
        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
            .putString(AnalyticsAttributeKey.TYPE, "substep_profile_address_submit_clicked")
            .putString(AnalyticsAttributeKey.ID, activity.screenInfo.certificationId)
            .putString(AnalyticsAttributeKey.ADDRESS, AddressFormatter.format(addressData))
            .putString(AnalyticsAttributeKey.CITY_ID, addressData.cityIdentifier.id)
            .putOptionalString(AnalyticsAttributeKey.STREET_ID, addressData.streetIdentifier?.id)
            .putOptionalString(AnalyticsAttributeKey.HOUSE_NUMBER, addressData.additionalInfo)
            .build()
        activity.analyticsRecorder.addEvent(event)
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("certificateAddressData", addressData))
        activity.finish()
    }
}
