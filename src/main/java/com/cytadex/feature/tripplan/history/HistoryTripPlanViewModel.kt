/*
 * Turns one stored trip plan from history, picked by the "historyTripPlanId" saved-state argument,
 * into the state of its screen. The holder's flow is mapped by calculateUiState and passed through
 * retryOnMetroRevisionMismatch with the GTFS bridge. Any failure that still gets through is logged
 * and replaced with ErrorState. All of this runs on the injected dispatcher and is shared as a
 * StateFlow that starts at InitializingState.
 */
package com.cytadex.feature.tripplan.history

import androidx.collection.mutableScatterMapOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import com.cytadex.domain.tripplan.CollectTripPlanTimesUseCase
import com.cytadex.data.tripplan.full.FullTripPlanHolder
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.feature.tripplan.model.TripPlanState2
import com.cytadex.feature.tripplan.model.buildTripPlanItems
import com.cytadex.feature.tripplan.model.resolvePayButtonUiState
import config.AppConfiguration
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.filelog.AppLogger

class HistoryTripPlanViewModel(
    savedStateHandle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val appConfig: AppConfiguration,
    private val collectTripPlanTimesUseCase: CollectTripPlanTimesUseCase,
    historyTripPlanStateHolder: HistoryTripPlanDependencies,
    gtfsBridge: GtfsBridge,
) : ViewModel() {

    /**
     * Because catch comes after the retry, it only gets errors the retry passes on. flowOn moves
     * the map, retry and catch onto the dispatcher. WhileSubscribed(5_000) keeps the upstream
     * running for five seconds after the last collector leaves, so a quick resubscribe reuses it.
     */
    val uiState: StateFlow<HistoryTripPlanState> = historyTripPlanStateHolder
        .calculateHistoryTripPlanState(savedStateHandle.get<String>("historyTripPlanId"))
        .map { calculateUiState(it) }
        .retryOnMetroRevisionMismatch(gtfsBridge)
        .catch { throwable ->
            AppLogger.i(
                "HistoryTripPlanViewModel",
                throwable,
                "Failed to load history trip plan"
            )
            emit(HistoryTripPlanState.ErrorState)
        }
        .flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = HistoryTripPlanState.InitializingState
        )

    /**
     * Takes the locations and time from the stored plan's request parameters, and the sorting,
     * preferred routes, units, ad position and pay button state from the user's data input.
     */
    private fun calculateUiState(data: HistoryTripPlanState2): HistoryTripPlanState {
        val historyTripPlan = data.fullHistoryTripPlan
        val userState = data.dataInput
        // A missing history trip plan is shown as an error
        if (historyTripPlan == null) return HistoryTripPlanState.ErrorState

        val query = historyTripPlan.tripPlan.requestParams
        val locations = query.locations

        // Itineraries are wrapped in FullTripPlanHolder and grouped by sectionId, so each section
        // gets its own list. The last argument is a new empty map on every call, so its contents
        // never carry over between emissions.
        val items = buildTripPlanItems(
            historyTripPlan.tripPlan.id,
            appConfig,
            historyTripPlan.tripPlan.tripPlanConfig,
            historyTripPlan.itineraries.map(::FullTripPlanHolder).groupBy { it.sectionId },
            null,
            userState::isPreferredRoute,
            userState.sortType,
            userState.measureSystem,
            null,
            data.adsSource,
            userState.adPositionInsideSuggestedRoutesSection,
            collectTripPlanTimesUseCase,
            query.time,
            mutableScatterMapOf(),
        )

        // If the user chose several stops on the way, the first one wins. If none, this is null.
        val selectedOption = locations.steps.asSequence()
            .filterIsInstance<TripPlanRouteSequenceLocationStep>()
            .filter { it.type == TripPlanRouteSequenceLocationStep.Type.EXPLICIT }
            .map { it.location }
            .toImmutableList()
            .firstOrNull()

        // The results are tagged with the stored plan's id, and the request time goes in both as
        // its own field and inside the full query.
        return HistoryTripPlanState.SuccessState(
            locations.origin,
            locations.destination,
            selectedOption,
            query.time,
            query,
            TripPlanState2.TripPlanResults(historyTripPlan.tripPlan.id, items),
            userState.resolvePayButtonUiState(),
        )
    }
}
