/*
 * Shows the screen that offers to end the journey, with a countdown and two buttons. All setup
 * runs in onViewCreated and depends on the fragment arguments. The end time is read from them and
 * the countdown starts with the milliseconds left. Each button is enabled and given a click
 * listener with its own tag, and a content-shown analytics event is logged once per view creation.
 */
package com.cytadex.ticketing.zalririx.beout

import com.sanjuan.redtulum.R
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import app.base.DefaultCompatFragment
import clicks.DispatchingClickListener
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.commons.view.CountDownView
import com.cytadex.extension.analyticsSink
import app.dispatch.TaggedCallback

/**
 * A [DefaultCompatFragment] that offers to stop the journey or to keep traveling, with a countdown
 * to the time passed in its arguments.
 */
class ZalririxBeOutFragment : DefaultCompatFragment(R.layout.zalririx_be_out_fragment) {

    private lateinit var stopJourneyButton: Button

    private lateinit var continueTravelingButton: Button

    private val analytics: AnalyticsSink by analyticsSink()

    private val viewModel: ZalririxBeOutViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the screen is left as inflated
        val args = arguments ?: return
        // Time in epoch millis at which the countdown ends
        val timerEnd = args.getLong("timerEnd")
        // The !! assertions make a layout missing any of these ids fail with a
        // NullPointerException rather than continue.
        stopJourneyButton = view.findViewById<Button>(R.id.stop_journey_button)!!
        continueTravelingButton = view.findViewById<Button>(R.id.continue_traveling_button)!!
        // Remaining time is end minus now, so an end 90,000 ms ahead passes 90000. A missing key
        // reads as 0 from getLong, which gives a large negative value that is passed on unchanged.
        view.findViewById<CountDownView>(R.id.count_down_timer)!!.startCountDown(
            timerEnd - System.currentTimeMillis(),
            TaggedCallback(this, 17)
        )
        stopJourneyButton.isEnabled = true
        stopJourneyButton.setOnClickListener(ActionClickListener(this, 14))
        continueTravelingButton.isEnabled = true
        continueTravelingButton.setOnClickListener(DispatchingClickListener(this, 13))

        analytics.logAnalyticsEvent(
            AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN)
                .addAttribute(
                    AnalyticsAttributeKey.TYPE,
                    "zalririx_be_out_screen_impression"
                )
                .build()
        )
    }


}
