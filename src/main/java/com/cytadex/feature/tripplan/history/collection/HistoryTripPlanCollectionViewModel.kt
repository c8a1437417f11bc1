/*
 * Turns the history use case's stream into one row per past trip plan and restarts it whenever the
 * user's metro id stream emits. Removal goes through the repository, and the screen sees the list
 * only through uiState.
 */
package com.cytadex.feature.tripplan.history.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cytadex.data.tripplan.history.HistoryTripPlansRepository
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.domain.tripplan.TripPlanHistoryUseCase
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The user's past trip plan searches, one row each, shown once the user has a metro; a row can be
 * removed.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class HistoryTripPlanCollectionViewModel(
    metroIdUseCase: UserMetroIdStreamUseCase,
    private val historyTripPlansRepository: HistoryTripPlansRepository,
    tripPlanHistoryUseCase: TripPlanHistoryUseCase,
    dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * The emitted metro id isn't passed on; each emission just calls tripPlanHistoryUseCase again,
     * and flatMapLatest drops the old stream. flowOn runs the use case and the mapping on
     * dispatcher.
     */
    val uiState: StateFlow<HistoryTripPlanCollectionUiState> = metroIdUseCase()
        .flatMapLatest { tripPlanHistoryUseCase() }
        .map { tripPlans ->
            HistoryTripPlanCollectionUiState(
                tripPlans.map {
                    val locations = it.requestParams.locations
                    HistoryTripPlanItemUiState(it.id, locations.origin, locations.destination)
                }.toImmutableList()
            )
        }
        .flowOn(dispatcher)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), HistoryTripPlanCollectionUiState())

    fun removeHistoryTripPlanItem(id: String) {
        // Doesn't touch uiState; the list changes only if the history stream emits again.
        viewModelScope.launch { historyTripPlansRepository.removeHistoryTripPlan(id) }
    }
}
