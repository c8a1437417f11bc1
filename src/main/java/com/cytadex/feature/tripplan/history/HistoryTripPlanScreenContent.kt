package com.cytadex.feature.tripplan.history

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.StateFlow

/**
 * History version of the trip plan screen content. It reads the pending ride hailing prompt and taxi
 * popup from the action handler the same way, with the history state and its own event handler.
 */
@Composable
internal fun HistoryTripPlanActivity.HistoryTripPlanScreenContent(
    state: StateFlow<HistoryTripPlanState>,
    onUiEvent: (HistoryUiEvent) -> Unit,
) {
    // Collection pauses while the lifecycle is below STARTED, and the last value stays in uiState.
    val uiState by state.collectAsStateWithLifecycle()
    HistoryTripPlanContent(
        uiState,
        actionHandler.pendingRideHailing.value,
        actionHandler.taxiPopupData.value,
        onUiEvent,
        remember(this) { adViewFactory() },
    )
}

/**
 * A loaded ad source gets a real ad view; until then a placeholder built from the same source
 * holds the slot.
 */
internal fun HistoryTripPlanActivity.adViewFactory(): (Context, Boolean, Any?) -> View = { context, loaded, adSource ->
    if (loaded) tripPlanBridge.createBannerAdView(context, adSource) else tripPlanBridge.createInlineBannerAdView(context, adSource)
}
