/*
 * Builds the scaffold body for the itineraries screen: the returned lambda pads the content
 * modifier with the scaffold's insets and hands everything to ItinerariesContent, with a bottom
 * padding chosen from the pay button state.
 */
package com.cytadex.feature.tripplan.itineraries

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cytadex.feature.tripplan.model.TripPlanModel
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import itinerarymap.ItineraryMapController
import tripplancontent.TripPlanContentUiEvent

/**
 * Not composable itself; the returned lambda captures these arguments and needs only the
 * scaffold's PaddingValues when invoked.
 */
internal fun ItinerariesScaffoldContent(
    state: ItinerariesUiState,
    tripPlanContent: TripPlanModel.Content,
    listState: ItineraryMapController,
    eventHandler: (TripPlanContentUiEvent) -> Unit,
    content: @Composable (Modifier) -> Unit,
): @Composable (PaddingValues) -> Unit = { paddingValues ->
    val contentState = state.contentUiState
    val modifier = Modifier.padding(paddingValues)
    // Leave room at the bottom of the page for the pay button when it is shown
    val expandedPageBottomPadding = if (state.payButtonUiState != TripPlanPayButtonUiState.NONE) {
        // Any pay button state other than NONE gets 96f.
        96f
    } else {
        // With no button, Float.NaN is passed rather than 0f.
        Float.NaN
    }
    ItinerariesContent(
        contentState,
        tripPlanContent,
        listState,
        eventHandler,
        content,
        modifier,
        expandedPageBottomPadding,
    )
}
