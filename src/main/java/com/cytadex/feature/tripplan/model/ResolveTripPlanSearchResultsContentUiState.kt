package com.cytadex.feature.tripplan.model

import com.cytadex.data.accessibility.config.FlowAdapter
import com.cytadex.data.tripplan.full.FullTripPlan
import com.cytadex.data.tripplan.realtime.RealtimeTripPlan
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import app.filelog.AppLogger
import androidx.collection.mutableScatterMapOf

/**
 * Log tag for trip plan UI state resolution.
 */
private const val TRIP_PLAN_UI_STATE_PHASE_LOG_TAG = "TripPlanUiStatePhase"

/**
 * Emits an error state when there is no search, a loading state while it has no value, then one
 * results state per update until a failure becomes an error state.
 */
private suspend fun FlowCollector<TripPlanState2>.resolveTripPlanSearchResultsContentUiState(
    activeSearch: kotlinx.coroutines.flow.z_2<Result<Pair<FullTripPlan, RealtimeTripPlan>>>?,
    owner: TripPlanUiStateFlow,
    dataInput: DataInput,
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

    // Created once per call, so every update of this search hands the same provider to
    // buildTripPlanItems.
    val cachedValuesProvider = mutableScatterMapOf()

    // Failed results are rethrown and handled by catch below
    val searches = kotlinx.coroutines.flow.e_2.e(
        FlowAdapter(activeSearch, 4)
            .map { it.getOrThrow() }
    )

    // Read once before collecting, so every results state carries these params even if owner.state
    // changes later; the error path rereads them at failure time.
    val searchParams = owner.state.searchParams

    val searchResults = searches
        .map { (fullTripPlan, realtimeUpdate) ->


            val features = owner.tripPlanBridge.getSuggestedRoutesBannerSource()

            val items = TripPlanItemFactory.buildTripPlanItems(
                mapId = TripPlanItemId(fullTripPlan.getTripPlanId()),
                config = owner.appConfig,
                metaInfo = fullTripPlan.getConfig(),
                resultsBySectionId = fullTripPlan.getResultsBySectionId(),
                realtimeUpdate = realtimeUpdate,
                isFavoriteItinerary = dataInput::isPreferredRoute,
                sortBy = dataInput.sortType,
                measureSystem = dataInput.measureSystem,
                isCompareOnMapFeatureEnabled = dataInput.compareOnMapFeatureGate,
                adSource = features,
                shouldPlaceAdInsideSuggestions =
                    dataInput.adPositionInsideSuggestedRoutesSection,
                collectTripPlanTimesUseCase = owner.collectTripPlanTimesUseCase,
                showAccessibility = searchParams?.showAccessibility,
                cachedValuesProvider = cachedValuesProvider
            )
            TripPlanState2.TripPlanResults(
                id = TripPlanItemId(fullTripPlan.getTripPlanId()),
                items = items,
                isResolvingMoreData = fullTripPlan.isResolvingMoreData(),
                searchParams = searchParams,
            )
        }

    // Catches failures from getOrThrow and from item building alike; once the error state is
    // emitted the flow completes and later updates are not shown.
    val tripPlanResults = searchResults
        .catch { e ->
            AppLogger.e(TRIP_PLAN_UI_STATE_PHASE_LOG_TAG, e, "Error while resolving trip plan content ui state")
            this@resolveTripPlanSearchResultsContentUiState.emit(
                owner.mapError(e, owner.state.searchParams, dataInput)
            )
        }

    emitAll(tripPlanResults)
}
