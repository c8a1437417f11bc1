package app.payment.certificate

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey

/**
 * The discard dialog's cancel button, as `app.callbacks4.ActionClickListener` kind 10 has it
 * until that merged dispatcher is in the build: the click is recorded and the dialog closes,
 * discarding nothing.
 */
class DiscardCancelClickListener(val dialog: DiscardCertificationsDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.submit(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, "cancel_clicked")
                .build()
        )
        dialog.dismissAllowingStateLoss()
    }
}
