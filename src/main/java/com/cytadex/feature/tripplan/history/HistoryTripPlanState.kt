package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import com.cytadex.feature.tripplan.model.TripPlanState

/**
 * Success carries all that the header and results need; historyHeader and tripPlanHistoryContent
 * cast to it, so they must only be composed in this state.
 */
internal sealed interface HistoryTripPlanState {
    data object Initializing : HistoryTripPlanState
    data object Error : HistoryTripPlanState
    data class Success(
        val origin: TripPlanLocation,
        val destination: TripPlanLocation,
        val intermediate: TripPlanLocation?,
        val time: TripPlanTime,
        val tripPlanParams: TripPlanRequestParams,
        val tripPlanResults: TripPlanState.TripPlanResults,
        val payButtonUiState: TripPlanPayButtonUiState
    ) : HistoryTripPlanState
}
