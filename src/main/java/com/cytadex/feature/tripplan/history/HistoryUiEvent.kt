/*
 * Defines the closed set of events the trip plan history screen reports to its caller, so a when
 * over HistoryUiEvent can cover every case without an else branch.
 */
package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.model.TripPlanRequestParams

import tripplan.actions.TripPlanContentUiEvent

sealed interface HistoryUiEvent {

    data class ContentUiEvent(
        val tripPlanContentUiEvent: TripPlanContentUiEvent
    ) : HistoryUiEvent

    /**
     * Sent by TripPlanHistoryScreen when its search-again row is tapped, carrying the request
     * parameters the screen was given.
     */
    data class SearchAgainClicked(
        val tripPlanParams: TripPlanRequestParams
    ) : HistoryUiEvent

    data object PayButtonClicked : HistoryUiEvent

    data object PayButtonAnimationFinished : HistoryUiEvent

    data object EmptyStateOkClicked : HistoryUiEvent
}

/** The history screen's actions: its UI events. */
typealias HistoryTripPlanAction = HistoryUiEvent
