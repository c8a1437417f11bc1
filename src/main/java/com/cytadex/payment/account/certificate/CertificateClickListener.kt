package com.cytadex.payment.account.certificate

import android.view.View
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.payment.account.model.PaymentAccountCertificatePreview
import com.cytadex.payment.registration.PaymentRegistrationActivity
import com.cytadex.payment.registration.PaymentRegistrationType
import payment.status.labels.PaymentStatusLabels

/**
 * A certificate row's click, as `com.cytadex.app.actions.saferide.ClickHandler` kind 4 has it until
 * that merged listener is in the build: the click is recorded, and a certificate with an id opens
 * the registration of its payment context.
 */
class CertificateClickListener(
    val adapter: PaymentAccountCertificatesFragment.CertificatesAdapter,
    val preview: PaymentAccountCertificatePreview,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val fragment = adapter.fragment
        val certificateId = preview.id
        fragment.submit(
            AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                .put(AnalyticsAttributeKey.TYPE, "payment_account_certificate_clicked")
                .put(AnalyticsAttributeKey.ID, certificateId)
                .put(AnalyticsAttributeKey.STATUS, PaymentStatusLabels.getCertificateStatusName(preview.status))
                .build()
        )
        if (certificateId != null) {
            fragment.startActivity(
                PaymentRegistrationActivity.createStartIntent(fragment.requireContext(), PaymentRegistrationType.REGISTRATION, preview.paymentContext)
            )
        }
    }
}
