/*
 * Turns a trip plan search into a stream of TripPlanState2 content states for the calling
 * collector. With no search, it emits one error state from owner.mapError. If the search has no
 * value yet, it first emits Loading with the origin and destination from owner.state. Each
 * non-null result is unwrapped, built into items by buildTripPlanItems and emitted as
 * TripPlanResults. A failed Result or any exception in that chain ends the stream with a mapped
 * error.
 */
package com.cytadex.feature.tripplan.model

import com.cytadex.data.tripplan.full.FullTripPlan
import com.cytadex.data.tripplan.full.TripPlanSectionResult
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import app.filelog.AppLogger
import androidx.collection.mutableScatterMapOf

/**
 * Log tag for trip plan UI state resolution.
 */
private const val TRIP_PLAN_UI_STATE_PHASE_LOG_TAG = "TripPlanUiStatePhase"

internal suspend fun FlowCollector<TripPlanState2>.resolveTripPlanSearchResultsContentUiState(
    activeSearch: MutableStateFlow<Result<Pair<FullTripPlan, RealtimeTripPlan>>?>?,
    owner: TripPlanUiStateFlow,
    dataInput: TripPlanDataInput,
) {
    if (activeSearch == null) {
        AppLogger.d(TRIP_PLAN_UI_STATE_PHASE_LOG_TAG, "No active trip plan search.")
        emit(owner.mapError(null, null, dataInput))
        return
    }

    // Search has no data yet - show loading state
    if (activeSearch.value == null) {
        val params = owner.state.uiInput
        val from = params?.origin
        val to = params?.destination
        emit(TripPlanState2.Loading(from, to))
    }

    // One cache is shared by every update of this search, so buildTripPlanItems can reuse values
    // across updates; it lasts only for this call.
    val cachedValuesProvider = mutableScatterMapOf<Any, Any>()

    // Failed results are rethrown and handled by catch below
    val searches = activeSearch.filterNotNull()
        .map { it.getOrThrow() }

    // This is read once, so every TripPlanResults carries the parameters from call time, while the
    // catch below re-reads them when a failure happens.
    val searchParams = owner.state.searchParams

    val searchResults = searches
        .map { (fullTripPlan, realtimeUpdate) ->


            val features = owner.tripPlanBridge.getSuggestedRoutesBannerSource()

            val items = buildTripPlanItems(
                id = fullTripPlan.id,
                appConfig = owner.appConfig,
                config = fullTripPlan.config,
                resultsBySectionId = fullTripPlan.resultsBySectionId.mapValues { (_, results) -> results.filterIsInstance<TripPlanSectionResult>() },
                realtimeTripPlan = realtimeUpdate,
                isFavoriteItinerary = dataInput::isPreferredRoute,
                sortType = dataInput.sortType,
                measureSystem = dataInput.measureSystem,
                sectionHeaderData = dataInput.compareOnMapFeatureGate,
                adUnitId = features,
                adIndex =
                    dataInput.adPositionInsideSuggestedRoutesSection,
                collectTripPlanTimesUseCase = owner.collectTripPlanTimesUseCase,
                time = searchParams?.time,
                itemsCache = cachedValuesProvider
            )
            TripPlanState2.TripPlanResults(
                id = fullTripPlan.id,
                items = items,
                isRequestFinished = fullTripPlan.isRequestFinished,
                searchParams = searchParams,
            )
        }

    val tripPlanResults = searchResults
        .catch { e ->
            AppLogger.e(TRIP_PLAN_UI_STATE_PHASE_LOG_TAG, e, "Error while resolving trip plan content ui state")
            // Once this error is emitted the upstream is finished, so no later results from this
            // search reach the collector.
            this@resolveTripPlanSearchResultsContentUiState.emit(
                owner.mapError(e, owner.state.searchParams, dataInput)
            )
        }

    // A MutableStateFlow never completes, so this suspends until the caller is cancelled or an
    // error ends the chain.
    emitAll(tripPlanResults)
}
