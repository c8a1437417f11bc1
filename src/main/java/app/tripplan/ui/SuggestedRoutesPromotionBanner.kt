/*
 * Shows a clickable promotion card for suggested routes and logs an impression for it. Each
 * composition builds a content-shown analytics event tagged with the banner's analytic id and
 * passes a remembered instance of it to AnalyticsEventTracking. The card text joins the optional
 * engaging text and title into one styled string. A tap reports the banner's deep link and
 * analytic id to the caller.
 */
package app.tripplan.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.subscription.ui.ClickableCard
import app.analytics.compose.AnalyticsEventTracking
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem
import app.theme.LocalCytadexColors
import app.theme.LocalCytadexTypography
import app.theme.highEmphasisColor
import app.theme.onSurfaceColor

@Composable
fun SuggestedRoutesPromotionBanner(
    onClick: (TripPlanActionData.PromotionBanner) -> Unit,
    uiState: TripPlanResultItem.PromotionBannerResultItem,
) {
    val eventKey: AnalyticsEventKey = AnalyticsEventKey.CONTENT_SHOWN
    val builtEvent: AnalyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(eventKey).apply {
        put(AnalyticsAttributeKey.TYPE, "suggested_routes_promotion_banner_impression")
        put(AnalyticsAttributeKey.ID, uiState.analytic)
    }.build()
    // Reuse the same event instance while its key and attributes are unchanged
    val impressionEvent: AnalyticsEvent = remember(builtEvent.eventKey, builtEvent.attributes) { builtEvent }
    // The event type and key are fixed, so the tracker gets a new instance only when the banner's
    // analytic id changes.
    AnalyticsEventTracking(event = impressionEvent)

    // The engaging text comes first in the high-emphasis colour, then the title in the plain
    // on-surface colour; for example, "Save 20%" and "Try routes" give "Save 20% Try routes". If
    // both are null, the empty string is turned into null.
    val annotatedContent: AnnotatedString? = buildAnnotatedString {
        uiState.engagingText?.let {
            withStyle(SpanStyle(color = LocalCytadexColors.current.onSurfaceColor().highEmphasisColor())) { append(it) }
        }
        // A single space is added only when both parts are present, so a lone part gets no stray
        // leading or trailing space.
        if (uiState.engagingText != null && uiState.title != null) append(" ")
        uiState.title?.let {
            withStyle(SpanStyle(color = LocalCytadexColors.current.onSurfaceColor())) { append(it) }
        }
    }.takeIf { it.isNotEmpty() }

    // The click opens the banner's deep link, reported under its analytics id.
    ClickableCard(
        onClick = { onClick.invoke(TripPlanActionData.PromotionBanner(uiState.deepLink, uiState.analytic, false)) },
        modifier = Modifier.padding(horizontal = 12.dp),
    ) {
        // When neither text is present, the card is still drawn and clickable, but it has no text
        // inside.
        annotatedContent?.let { content ->
            Text(style = LocalCytadexTypography.current.h4, text = content)
        }
    }
}
