/*
 * Represents the trip plan screen as either NotSupported, with no data, or Success, which bundles
 * mode, options, map, content and pay-button states.
 */
package com.cytadex.feature.tripplan.model

sealed interface TripPlanUiState {

    data object NotSupported : TripPlanUiState

    data class Success(
        val contentUiMode: TripPlanContentUiMode,
        val optionsUiState: TripPlanOptionsUiState,
        val mapUiState: TripPlanMap,
        val contentUiState: TripPlanState2,
        val payButtonUiState: TripPlanPayButtonUiState,
    ) : TripPlanUiState
}
