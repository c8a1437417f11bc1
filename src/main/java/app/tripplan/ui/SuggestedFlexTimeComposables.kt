package app.tripplan.ui

import analytics.ReportAnalyticsEvent

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import card.ClickableElevatedCard

import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.model.TripPlanItemAction
import com.cytadex.feature.tripplan.model.TripPlanItemUiState

import kotlin.time.DurationUnit

import timeformat.formatDuration

@Composable
internal fun renderSuggestedFlexTime(
    onClick: (TripPlanItemAction.SuggestedFlexTimeClick) -> Unit,
    uiState: TripPlanItemUiState.SuggestedFlexTime,
) {
    val shownEvent = AnalyticsEvent.Builder(AnalyticsEventKey.CONTENT_SHOWN).apply {
        addAttribute(AnalyticsAttributeKey.TYPE, "suggested_flex_time_shown")
        addAttribute(AnalyticsAttributeKey.ID, uiState.id)
        // Minutes are truncated, so 90 seconds is sent as "1".
        addAttribute(AnalyticsAttributeKey.TIME, uiState.minute.toLong(DurationUnit.MINUTES).toString())
        // A missing from is reported as 0.
        addAttribute(AnalyticsAttributeKey.FROM, uiState.from?.unixTime ?: 0L)
        addAttribute(AnalyticsAttributeKey.CHOSEN_TIME, uiState.selectedTime)
    }.build()
    // The builder runs on every recomposition. Remember keeps the first instance while the key and
    // attributes stay equal, so ReportAnalyticsEvent gets the same event.
    val event = remember(shownEvent.key, shownEvent.attributes) { shownEvent }
    ReportAnalyticsEvent(event)

    val context = LocalContext.current
    // This is reformatted only when minute changes. Context is not a key.
    val formattedFlexTime = remember(uiState.minute) {
        formatDuration(context, uiState.minute)
    }
    ClickableElevatedCard(
        { onClick(TripPlanItemAction.SuggestedFlexTimeClick(uiState)) },
        Modifier.padding(horizontal = 12.dp),
        null,
        false,
    ) {
        FlexTimeBannerContent(formattedFlexTime, uiState)
    }
}
