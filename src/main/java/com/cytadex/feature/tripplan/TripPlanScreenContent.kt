package com.cytadex.feature.tripplan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cytadex.feature.settings.about.acknowledgement.tripPlanAdFactory
import events.TripPlanUiEvent
import tripplan.actions.TripPlanScreen

/**
 * Compose content for the trip plan activity. It reads the view model, the action handler's pending
 * ride hailing prompt and taxi popup, and the bridge's banner source and promotion fragment, then
 * passes them with the activity's ad factory (kept across recompositions) to TripPlanScreen.
 */
@Composable
internal fun TripPlanActivity.TripPlanScreenContent(onUiEvent: (TripPlanUiEvent) -> Unit) {
    TripPlanScreen(
        viewModel = viewModel,
        optionsUiState = navigator.pendingRideHailing.value,
        mapUiState = navigator.taxiPopupData.value,
        onUiEvent = onUiEvent,
        adView = tripPlanBridge.getSuggestedRoutesBannerSource(),
        fragment = tripPlanBridge.getSubscriptionPromoFragment(),
        adViewFactory = remember(this) { tripPlanAdFactory(this) },
    )
}
