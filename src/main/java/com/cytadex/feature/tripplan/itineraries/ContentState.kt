/*
 * Models the itinerary content as one of three states: still loading, loaded with trip plan
 * results, or failed.
 */
package com.cytadex.feature.tripplan.itineraries

import com.cytadex.feature.tripplan.model.TripPlanState2

sealed interface ContentState {
    data object Initializing : ContentState

    data class Success(val tripPlanResults: TripPlanState2.TripPlanResults) : ContentState

    data object Error : ContentState
}
