package com.cytadex.app.carbon

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.flow.LifecycleAnalyticsFlow as AnalyticsRecorder2
import analytics.AnalyticsRecorderOwner
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.CytadexActivity as CytadexActivity2
import com.cytadex.app.home.dashboard.HomeCardClickListener
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.ticketing.zalririx.journey.JourneyClickListener
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.kinesis.MVTripConfirmationFeedback

class TripConfirmationActivity : CytadexActivity2(), AnalyticsRecorderOwner {
    override val analyticsRecorder: AnalyticsRecorder2 =
        createAnalyticsFlow { AnalyticsFlowKey.TRIP_CONFIRMATION }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.trip_confirmation_activity)

        val encodedAffirmationPayload =
            intent.getStringExtra("CONFIRMATION_PAYLOAD_PARAM") ?: run { finish(); return }

        initializeDefaultActionBar(R.id.toolbar)

        UiUtils.setTextOrHide(findViewById<TextView>(com.sanjuan.redtulum.R.id.title), intent.getStringExtra("TITLE_PARAM"))
        UiUtils.setTextOrHide(findViewById<TextView>(R.id.subtitle), intent.getStringExtra("SUBTITLE_PARAM"))

        val listItems = listOf(
            findViewById<ListItemView>(R.id.good_item).apply {
                setTag(R.id.view_tag_param1, MVTripConfirmationFeedback.GOOD)
            },
            findViewById<ListItemView>(R.id.bad_item).apply {
                setTag(R.id.view_tag_param1, MVTripConfirmationFeedback.BAD)
            },
            findViewById<ListItemView>(R.id.didnt_ride_item).apply {
                setTag(R.id.view_tag_param1, MVTripConfirmationFeedback.SKIPPED)
            }
        )

        val submitButton = findViewById<Button>(R.id.submit_button)
        submitButton.setOnClickListener(JourneyClickListener(
            this,
            encodedAffirmationPayload,
            listItems,
            4)
        )

        val listener: View.OnClickListener = HomeCardClickListener(this, listItems, submitButton)
        listItems.forEach { it.setOnClickListener(listener) }

        // Avoid initialization on config change
        if (savedInstanceState == null) {
            selectFeedbackItem(listItems, null, submitButton)
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun selectFeedbackItem(
            listItems: List<ListItemView>,
            selected: View?,
            submitButton: Button
        ) {
            for (item in listItems) {
                val isSelected = item === selected
                item.isChecked = isSelected
            }
            submitButton.isEnabled = selected != null
        }
    }
}
