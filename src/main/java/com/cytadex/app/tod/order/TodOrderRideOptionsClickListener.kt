package com.cytadex.app.tod.order

import analytics.AnalyticsEvent
import android.view.View
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.tod.order.extras.TodOrderExtrasSelectionDialogFragment

/**
 * The order screen's ride options button: a one-branch copy of kind 24 of
 * app.click2.DispatchingClickListener, which stays out of the build. When the ride options can
 * change, the click is tracked and the extras sheet opens; else the click is ignored.
 */
class TodOrderRideOptionsClickListener(private val activity: TodOrderActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.canChangeRideOptions) {
            val changeRideClicked = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
            changeRideClicked.put(AnalyticsAttributeKey.TYPE, "change_ride_options_clicked")
            activity.sendEvent(changeRideClicked.build())
            val dialog = TodOrderExtrasSelectionDialogFragment()
            dialog.show(activity.supportFragmentManager, "order_extra_selection_dialog")
        }
    }
}
