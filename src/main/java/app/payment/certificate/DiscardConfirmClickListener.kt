package app.payment.certificate

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey

/**
 * The discard dialog's confirm button, as `app.ui.click.ActionClickListener` kind 19 has it until
 * that merged dispatcher is in the build: the click is recorded and the dialog's listener told to
 * discard.
 */
class DiscardConfirmClickListener(val dialog: DiscardCertificationsDialogFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.submit(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .putString(AnalyticsAttributeKey.TYPE, "ok_clicked")
                .build()
        )
        dialog.notifyDialogListener(DiscardCertificationsDialogFragment.DiscardCertificationsListener::class.java) {
            it.onDiscardConfirmed()
        }
    }
}
