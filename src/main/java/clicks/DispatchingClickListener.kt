package clicks

import analytics.AnalyticsEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent
import com.cytadex.ticketing.zalririx.beout.ZalririxBeOutFragment
import com.cytadex.ticketing.zalririx.beout.ZalririxBeOutViewModel
import com.cytadex.zalririx.BeOutPlan
import logging.Logger

/**
 * The be-out screen's "continue traveling" click: a short copy of kind 13 of app.clicks2.DispatchingClickListener,
 * which is not in the build. It logs the click and aborts the be-out that the SDK planned; with none planned, only the
 * click is logged.
 */
class DispatchingClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind != 13) return
        val fragment = target as ZalririxBeOutFragment
        fragment.trackEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .addAttribute(AnalyticsAttributeKey.TYPE, "zalririx_be_out_continue_traveling_button_clicked")
                .build()
        )
        val viewModel = ViewModelProvider(fragment)[ZalririxBeOutViewModel::class.java]
        Logger.debug("ZalririxBeOutViewModel", "abort()")
        val pending = viewModel.ticketingManager.zalririx.beOutState.value as? BeOutPlan.Planned
        if (pending != null) {
            pending.abort.invoke()
            Logger.debug("ZalririxBeOutViewModel", "be out aborted.")
        }
    }
}
