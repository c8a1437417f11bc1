/*
 * Exposes the walking-preferences screen state by following the user's metro and its data
 * revision, loading trip-plan preferences for each pair and mapping them into UI state.
 * flatMapLatest drops the previous preferences stream whenever the metro or revision changes. The
 * mapping runs on the injected dispatcher, and stateIn shares the result in viewModelScope.
 */
package com.cytadex.feature.tripplan.preferences.walking

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.collections.immutable.toPersistentList
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferencesRepository
import com.cytadex.data.tripplan.preferences.TripPlanWalkingType
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.domain.tripplan.TripPlanPreferencesUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

internal class TripPlanWalkingPreferencesViewModel(
    dispatcher: CoroutineDispatcher,
    internal val preferencesRepository: TripPlanUserPreferencesRepository,
    metroIdStreamUseCase: UserMetroIdStreamUseCase,
    metroRevisionStreamUseCase: MetroRevisionStreamUseCase,
    tripPlanPreferencesUseCase: TripPlanPreferencesUseCase,
) : ViewModel() {

    /**
     * The state starts with both sections null. It stays collected for five seconds after the last
     * subscriber leaves, so short gaps such as configuration changes do not restart the upstream.
     */
    val uiState: StateFlow<TripPlanWalkingPreferencesUiState> = metroRevisionStreamUseCase
        .invoke(metroIdStreamUseCase())
        .flatMapLatest { (metroId, revision) ->
            tripPlanPreferencesUseCase(metroId, revision)
        }
        .map { tripPlanPreferences ->

            val availableWalkTypes = tripPlanPreferences.availableWalkingTypes
            val selectedWalkingPrefs = tripPlanPreferences.selectedWalkingPrefs

            // Each section is null unless its walking type is available. For example,
            // availableWalkingTypes holding only MAX_WALKING_MINUTES gives isSlowWalkingOn null
            // and a non-null maxWalkingTime.
            val isSlowWalkingUiState = if (availableWalkTypes.contains(TripPlanWalkingType.SLOW_WALKING)) {
                selectedWalkingPrefs.isSlowWalking
            } else null

            // The minute options are copied into a persistent list so that the UI state holds an
            // immutable collection.
            val maxWalkingTimeUiState = if (tripPlanPreferences.availableWalkingTypes.contains(TripPlanWalkingType.MAX_WALKING_MINUTES)) MaxWalkingTimeUiState(
                availableMaxWalkingMinutes = tripPlanPreferences.availableMaxWalkingMinutes.toPersistentList(),
                selectedMaxWalkingMinutes = selectedWalkingPrefs.selectedMaxWalkingMinutes,
            ) else null

            TripPlanWalkingPreferencesUiState(
                isSlowWalkingOn = isSlowWalkingUiState,
                maxWalkingTime = maxWalkingTimeUiState
            )
        }
        .flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = TripPlanWalkingPreferencesUiState(null, null)
        )
}
