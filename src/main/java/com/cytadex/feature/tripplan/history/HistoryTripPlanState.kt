package com.cytadex.feature.tripplan.history

import com.cytadex.data.tripplan.history.FullHistoryTripPlan
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanDataInput
import com.cytadex.feature.tripplan.model.TripPlanPayButtonUiState
import com.cytadex.feature.tripplan.model.TripPlanState2

/**
 * SuccessState carries all that the header and results need; historyHeader and
 * tripPlanHistoryContent cast to it, so they must only be composed in this state.
 */
sealed interface HistoryTripPlanState {
    data object InitializingState : HistoryTripPlanState
    data object ErrorState : HistoryTripPlanState
    data class SuccessState(
        val origin: TripPlanLocation,
        val destination: TripPlanLocation,
        val intermediate: TripPlanLocation?,
        val time: TripPlanTime,
        val tripPlanParams: TripPlanRequestParams,
        val tripPlanResults: TripPlanState2.TripPlanResults,
        val payButtonUiState: TripPlanPayButtonUiState
    ) : HistoryTripPlanState
}

/**
 * The loaded plan with its input, before it becomes a HistoryTripPlanState. fullHistoryTripPlan is
 * nullable, so readers must handle its absence.
 */
data class HistoryTripPlanState2 internal constructor(
    val fullHistoryTripPlan: FullHistoryTripPlan?,
    val dataInput: TripPlanDataInput,
    val adsSource: Any?,
)
