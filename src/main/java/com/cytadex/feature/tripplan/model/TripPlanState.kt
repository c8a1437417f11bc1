package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.full.FullTripPlan
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * copy() shares the same activeSearch flow instance, so a result pushed through one copy is seen
 * by every copy.
 */
data class TripPlanState(
    val metroId: String,
    val isSupported: Boolean,
    val dataInput: TripPlanDataInput?,
    val uiInput: UiInput?,
    val optionsUiState: TripPlanUiState?,
    val mapUiState: TripPlanMap?,
    val searchParams: TripPlanRequestParams?,
    val activeSearch: MutableStateFlow<Result<Pair<FullTripPlan, RealtimeTripPlan>>>?,
)
