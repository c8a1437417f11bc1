package com.cytadex.ticketing.zalririx.beout

import analytics.AnalyticsEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.extension.trackEvent
import logging.Logger

/**
 * The be-out screen's "stop journey" click: a short copy of kind 14 of app.dispatch.ActionClickListener, which is not
 * in the build. It logs the click and checks the user out through the screen's ticketing manager.
 */
class ActionClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        if (kind != 14) return
        val fragment = target as ZalririxBeOutFragment
        fragment.trackEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
                .addAttribute(AnalyticsAttributeKey.TYPE, "zalririx_be_out_stop_journey_button_clicked")
                .build()
        )
        val viewModel = ViewModelProvider(fragment)[ZalririxBeOutViewModel::class.java]
        Logger.debug("ZalririxBeOutViewModel", "performCheckOut")
        viewModel.ticketingManager.checkOut()
    }
}
