/*
 * State the screen draws: the top bar title, the content branch and the pay button.
 */
package com.cytadex.feature.tripplan.itineraries

import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState

data class ItinerariesUiState (
    val title: String,
    val contentUiState: ContentState,
    val payButtonUiState: TripPlanPayButtonUiState
)
