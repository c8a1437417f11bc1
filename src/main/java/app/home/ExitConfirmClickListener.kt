package app.home

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey

/**
 * The exit popup's confirm button: a one-branch copy of kind 0 of MultiActionClickListener, whose
 * other kinds wait on the map location picker and the schedule view, which the first commit does not
 * hold. It closes the popup and lets this one back press through the home screen's callback, so the
 * screen is left; the callback is turned back on right after.
 */
class ExitConfirmClickListener(val dialog: ExitPopupDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = dialog.hostActivity
        // Without a home activity the click does nothing, not even dismissing the dialog.
        if (activity != null) {
            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
            builder.putString(AnalyticsAttributeKey.TYPE, "exit_popup_dialog_confirmed")
            dialog.submit(builder.build())
            dialog.dismissAllowingStateLoss()
            val onBackPressedCallback = activity.onBackPressedCallback
            onBackPressedCallback.isEnabled = false
            activity.onBackPressedDispatcher.onBackPressed()
            onBackPressedCallback.isEnabled = true
        }
    }
}
