/*
 * Shows the suggested flex time banner as a clickable elevated card and reports a content-shown
 * analytics event for it. The saved time is split once for each value and passed with the state to
 * FlexTimeBannerContent. A click forwards the state's action data.
 */
package app.tripplan.ui

import app.analytics.compose.AnalyticsEventTracking as ReportAnalyticsEvent

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.subscription.ui.ClickableCard as ClickableElevatedCard

import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem

import kotlin.time.DurationUnit

import app.time.format.DurationFormatter

@Composable
internal fun renderSuggestedFlexTime(
    onClick: (TripPlanActionData.FlexTime) -> Unit,
    uiState: TripPlanResultItem.FlexTimeBannerResultItem,
) {
    // The event is rebuilt on every recomposition.
    val shownEvent = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
        addAttribute(AnalyticsAttributeKey.TYPE, "suggested_flex_time_shown")
        addAttribute(AnalyticsAttributeKey.ID, uiState.bannerId)
        // Whole minutes are taken by truncation, so a saving of 90 seconds reports "1".
        addAttribute(AnalyticsAttributeKey.TIME, uiState.estimatedSaveTime.toLong(DurationUnit.MINUTES).toString())
        // A missing search time, or one with no time, reports 0.
        addAttribute(AnalyticsAttributeKey.FROM, uiState.searchTime?.time?.epochMilliseconds ?: 0L)
        addAttribute(AnalyticsAttributeKey.CHOSEN_TIME, uiState.suggestedTime.epochMilliseconds)
    }.build()
    // Keying on the event key and attributes returns the first instance while they stay equal, so
    // the reporter sees a stable event.
    val event = remember(shownEvent.eventKey, shownEvent.attributes) { shownEvent }
    ReportAnalyticsEvent(event)

    val context = LocalContext.current
    // This is reformatted only when the saved time changes. Context is not a key.
    val formattedFlexTime = remember(uiState.estimatedSaveTime) {
        DurationFormatter.splitDuration(context, uiState.estimatedSaveTime)
    }
    ClickableElevatedCard(
        { onClick(uiState.actionData) },
        Modifier.padding(horizontal = 12.dp),
    ) {
        FlexTimeBannerContent(formattedFlexTime, uiState)
    }
}
