/*
 * Snapshot of one metro's trip plan screen: whether planning is supported, optional data and UI
 * inputs, options and map state, request parameters, and a mutable flow for the active search's
 * result.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.full.FullTripPlan
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import kotlinx.coroutines.flow.MutableStateFlow

data class TripPlanState(
    val metroId: String,
    val isSupported: Boolean,
    val dataInput: TripPlanDataInput? = null,
    val uiInput: UiInput? = null,
    val optionsUiState: TripPlanOptionsUiState? = null,
    val mapUiState: TripPlanMap? = null,
    val searchParams: TripPlanRequestParams? = null,
    val activeSearch: MutableStateFlow<Result<Pair<FullTripPlan, RealtimeTripPlan>>?>? = null,
)
