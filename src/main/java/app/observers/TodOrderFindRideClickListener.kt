package app.observers

// A copy of kind 0 of app.observers.ClickActionListener, which does not compile (other kinds wait on
// screens that have no class).

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tod.order.TodOrderActivity

/** The confirmation step's button: opens the order screen, which asks the server for the rides of the order summed up. */
class TodOrderFindRideClickListener(val fragment: TodConfirmationStepFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // With no order info yet, the tap neither tracks nor navigates.
        val orderInfo = fragment.viewModel.orderSummary.value ?: return
        // A missing time counts as departing now, as does an isNow of true.
        val departNow = orderInfo.time?.isNow != false
        val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, "tod_order_find_a_ride_clicked")
        builder.putBoolean(AnalyticsAttributeKey.DEPART_NOW, departNow)
        fragment.submit(builder.build())
        fragment.startActivity(TodOrderActivity.createStartIntent(fragment.requireContext(), orderInfo, true))
    }
}
