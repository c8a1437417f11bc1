package com.cytadex.feature.tripplan.itineraries

import com.cytadex.feature.tripplan.model.TripPlanUiState

/**
 * The list starts as Initializing, then becomes Success or Error. Error carries no cause.
 */
sealed interface ContentState {
    data object Initializing : ContentState

    data class Success(val tripPlanResults: TripPlanUiState.TripPlanResults) : ContentState

    data object Error : ContentState
}
