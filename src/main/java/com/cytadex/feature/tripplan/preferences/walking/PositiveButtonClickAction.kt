/*
 * Handles confirmation of the max walking time picker. It reads the option under the pager's
 * current page, reports a button-click analytics event, passes the value on, shows a short success
 * toast and then dismisses the dialog. The options list must have at least as many entries as the
 * pager has pages.
 */
package com.cytadex.feature.tripplan.preferences.walking

import com.sanjuan.redtulum.R
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.pager.PagerState
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey

class PositiveButtonClickAction(
    private val availableMaxWalkingMinutes: ArrayList<Int?>,
    private val pagerState: PagerState,
    private val analytics: AnalyticsEventReporter,
    private val onMaxWalkingMinutesChanged: (Int?) -> Unit,
    private val context: Context,
    private val onDismiss: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        // With options [10, 20, null] and the pager on page 2, this yields null, the no-limit
        // choice.
        val maxWalkingMinutes = availableMaxWalkingMinutes[pagerState.currentPage]
        val eventBuilder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        eventBuilder.putString(AnalyticsAttributeKey.TYPE, "dialog_positive_btn")
        // Null has no int form in the event, so no limit is recorded as -1.
        eventBuilder.putInt(AnalyticsAttributeKey.TIME, maxWalkingMinutes ?: -1)
        analytics.report(event = eventBuilder.build())

        onMaxWalkingMinutesChanged(maxWalkingMinutes)
        val successToastMessage = R.string.walk_options_success_message
        Toast.makeText(context, successToastMessage, Toast.LENGTH_SHORT).show()

        // Dismiss runs last, after the value has been delivered and the toast shown.
        onDismiss()
    }
}
