/*
 * Builds the history screen body from a SuccessState. The padding the caller supplies becomes a
 * padding modifier on the results. The pay button state decides the final spacing argument.
 */
package com.cytadex.feature.tripplan.history

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cytadex.feature.tripplan.model.TripPlanModel
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import itinerarymap.ItineraryMapController

/**
 * The state cast requires SuccessState. With payButtonUiState NONE, the last argument is
 * Dp.Unspecified, and any other value gives 96.dp.
 */
internal fun tripPlanHistoryContent(
    state: HistoryTripPlanState,
    planParams: TripPlanModel.SearchParams,
    mapConfig: ItineraryMapController,
    onAction: (HistoryTripPlanAction) -> Unit,
    content: @Composable (Modifier) -> Unit
): @Composable (PaddingValues) -> Unit = { contentPadding ->
    val success = state as HistoryTripPlanState.SuccessState
    val results = success.tripPlanResults
    HistoryTripPlanResults(
        results,
        planParams,
        mapConfig,
        onAction,
        content,
        Modifier.padding(contentPadding),
        null,
        // Leaves room for the pay button when it is shown
        if (success.payButtonUiState != TripPlanPayButtonUiState.NONE) 96.dp else Dp.Unspecified
    )
}
