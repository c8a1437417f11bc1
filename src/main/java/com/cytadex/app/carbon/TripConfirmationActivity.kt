/*
 * Shows a three-option trip feedback screen and posts the chosen option. onCreate reads an encoded
 * payload from the intent, tags each item with a feedback value, and routes item clicks to
 * selectFeedbackItem, which keeps one item checked and enables submit only when a selection
 * exists. onSubmitClicked reads the checked item's tag, records an analytics event, posts a
 * TripFeedbackEvent with the payload, and finishes.
 */
package com.cytadex.app.carbon

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.analytics.flow.LifecycleAnalyticsFlow as AnalyticsRecorder2
import analytics.AnalyticsRecorderOwner
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.CytadexActivity as CytadexActivity2
import analytics.AnalyticsEvent
import com.cytadex.CytadexApplication
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.CytadexAppContext
import com.cytadex.commons.utils.UiUtils
import com.cytadex.design.view.list.ListItemView
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.kinesis.MVTripConfirmationFeedback
import logging.Logger
import trips.TripFeedbackEvent

class TripConfirmationActivity : CytadexActivity2(), AnalyticsRecorderOwner {
    /**
     * onSubmitClicked adds its button-click event to this trip-confirmation flow.
     */
    override val analyticsRecorder: AnalyticsRecorder2 =
        createAnalyticsFlow { AnalyticsFlowKey.TRIP_CONFIRMATION }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentViewWithWindowInsets(R.layout.trip_confirmation_activity)

        // Without a payload there is nothing to attach feedback to, so the screen closes and the
        // rest of setup is skipped.
        val encodedAffirmationPayload =
            intent.getStringExtra("CONFIRMATION_PAYLOAD_PARAM") ?: run { finish(); return }

        initializeDefaultActionBar(R.id.toolbar)

        UiUtils.setTextOrHide(findViewById<TextView>(com.sanjuan.redtulum.R.id.title), intent.getStringExtra("TITLE_PARAM"))
        UiUtils.setTextOrHide(findViewById<TextView>(R.id.subtitle), intent.getStringExtra("SUBTITLE_PARAM"))

        // Each item's view_tag_param1 tag holds its feedback value, which onSubmitClicked reads
        // back, so the value does not depend on list order.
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
        // The submit and item clicks are copies of JourneyClickListener kind 4 and HomeCardClickListener kind 8,
        // until those merged listeners compile.
        submitButton.setOnClickListener { onSubmitClicked(encodedAffirmationPayload, listItems) }

        // The shared listener passes the clicked view as the selection, making it the only checked
        // item.
        val listener = View.OnClickListener { selectFeedbackItem(listItems, it, submitButton) }
        listItems.forEach { it.setOnClickListener(listener) }

        // Avoid initialization on config change
        if (savedInstanceState == null) {
            // On first creation, a null selection unchecks every item and disables submit; on a
            // recreate this reset is skipped.
            selectFeedbackItem(listItems, null, submitButton)
        }
    }

    private fun onSubmitClicked(encodedAffirmationPayload: String, options: List<ListItemView>) {
        // With nothing checked, or a tag that is not a feedback value, the method returns without
        // logging, posting or finishing, so the screen stays open.
        val selectedOption = options.firstOrNull { it.checked }
        val feedback = (selectedOption?.getTag(R.id.view_tag_param1)) as? MVTripConfirmationFeedback ?: return

        Logger.debug("TripConfirmationActivity", "onSubmitClicked: feedback=$feedback")

        // REASON is the enum name, e.g. BAD for bad_item.
        val analyticsEvent = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
            .put(AnalyticsAttributeKey.TYPE, "trip_confirmation_via_screen")
            .put(AnalyticsAttributeKey.REASON, feedback.name)
            .build()
        analyticsRecorder.addEvent(analyticsEvent)

        // The feedback is sent before finish(), while the activity is still valid as its context.
        val event = TripFeedbackEvent(this, encodedAffirmationPayload, feedback)
        CytadexAppContext.fromContext(this, CytadexApplication::class.java).appConfig.post(event, true)

        finish()
    }

    companion object {

        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun selectFeedbackItem(
            listItems: List<ListItemView>,
            selected: View?,
            submitButton: Button
        ) {
            // Items are compared by identity with the passed view, e.g. clicking bad_item checks
            // it and unchecks good_item and didnt_ride_item; a null view unchecks all three.
            for (item in listItems) {
                val isSelected = item === selected
                item.isChecked = isSelected
            }
            // Submit follows whether a view was passed, so the null call from onCreate disables
            // it.
            submitButton.isEnabled = selected != null
        }
    }
}
