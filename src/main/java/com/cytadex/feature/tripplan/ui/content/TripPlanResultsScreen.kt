/*
 * Shows the trip plan error state as a full alert message and records events for it. Analytics are
 * sent only for user request errors, while the marketing event is built for every error. The alert
 * leaves out its icon, subtitle and action slots when their data is missing. The action button
 * comes from AlertMessageContent, which turns a tap into an Error UI event.
 */
package com.cytadex.feature.tripplan.ui.content

import events.TripPlanUiEvent as EventFactory
import alert.AlertMessageScope
import alert.FullAlertMessage
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.feature.tripplan.model.IconContent
import com.cytadex.feature.tripplan.model.TripPlanState2
import marketing.MarketingEvent
import app.analytics.compose.AnalyticsEventTracking
import app.analytics.compose.MarketingEventEffect
import strings.resolveText

object TripPlanResultsScreen {
    @Composable
    @JvmStatic
    fun TripPlanContent(uiState: TripPlanState2.Error, onUiEvent: (EventFactory) -> Unit) {
        val errorCode = uiState.errorCode
        if (uiState.isUserRequestError) {
            val builder = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.RESPONSE)
            builder.putString(AnalyticsAttributeKey.TYPE, "trip_plan_error")
            builder.putInt(AnalyticsAttributeKey.ERROR_CODE, errorCode)
            val event = builder.build()
            // The event is rebuilt on every composition; the stored instance is kept while its key
            // and attributes are unchanged, so the tracker gets the same object across
            // recompositions.
            AnalyticsEventTracking(remember(event.eventKey.ordinal, event.attributes) { event })
        }
        val marketingBuilder = MarketingEvent.MarketingEventBuilder("suggested_routes_view")
        marketingBuilder.putAttribute(errorCode, "error_code")
        marketingBuilder.setMaxUserAgeDays(30L)
        val marketingEvent = marketingBuilder.build()
        // As with the analytics event, the remembered instance is replaced only when name,
        // attributes or items change, so the effect sees the same object across recompositions.
        MarketingEventEffect(remember(marketingEvent.name, marketingEvent.attributes, marketingEvent.items) { marketingEvent })
        val icon = uiState.icon
        val title = uiState.title
        val subtitle = uiState.subtitle
        val actionText = uiState.actionText
        val actionData = uiState.actionData
        FullAlertMessage(
            modifier = Modifier.padding(top = 48.dp),
            image = if (icon != null) {
                { IconContent(icon) }
            } else {
                null
            },
            title = { if (title != null) Text(resolveText(title)) },
            subtitle = if (subtitle != null) {
                { Text(resolveText(subtitle)) }
            } else {
                null
            },
            // The button needs both actionText and actionData. If either is missing, there is none.
            actions = if (actionText != null && actionData != null) {
                { with(AlertMessageContent(onUiEvent, uiState)) { AlertMessageScope.Content() } }
            } else {
                null
            },
        )
    }
}
