/*
 * Maps each itineraries UI event to an activity action. Content events go to the lazily created
 * TripPlanActionHandler. A pay click records an analytics event and then opens the wallet. A
 * finished pay-button animation is passed on to the bridge.
 */
package com.cytadex.feature.tripplan.itineraries

import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey

internal fun ItinerariesActivity.ItinerariesUiEventHandler(event: ItinerariesUiEvent) {
    when (event) {
        // Content events are delegated to the trip plan action handler
        is ItinerariesUiEvent.ContentUiEvent -> lazyPresenter.value.handleEvent(event.tripPlanContentUiEvent)

        ItinerariesUiEvent.PayButtonClicked -> {
            // The click is reported before openWallet hands control to another screen.
            analyticsRecorder.report(
                AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    .addAttribute(AnalyticsAttributeKey.TYPE, "pay_clicked").build()
            )
            tripPlanBridge.openWallet(this)
        }

        ItinerariesUiEvent.PayButtonAnimationFinished -> tripPlanBridge.markPayButtonAnimation()
    }
}
