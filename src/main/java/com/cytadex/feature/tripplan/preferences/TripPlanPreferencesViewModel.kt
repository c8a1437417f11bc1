package com.cytadex.feature.tripplan.preferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.AppConfiguration
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferencesRepository
import com.cytadex.domain.accessibility.AccessibilityPreferencesUseCase
import com.cytadex.domain.gtfs.metro.MetroRevisionStreamUseCase
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import com.cytadex.domain.tripplan.TripPlanPreferencesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.toPersistentSet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

@HiltViewModel
class TripPlanPreferencesViewModel @Inject constructor(
    dispatcher: CoroutineDispatcher,
    private val appConfiguration: AppConfiguration,
    private val tripPlanUserPreferencesRepository: TripPlanUserPreferencesRepository,
    metroIdStreamUseCase: UserMetroIdStreamUseCase,
    metroRevisionStreamUseCase: MetroRevisionStreamUseCase,
    tripPlanPreferencesUseCase: TripPlanPreferencesUseCase,
    accessibilityPreferencesUseCase: AccessibilityPreferencesUseCase,
) : ViewModel() {

    /**
     * flatMapLatest cancels the preference streams of the previous metro id and revision whenever
     * a new pair arrives. A stale metro's state never replaces a newer one. combine emits only
     * after both the preferences and the accessibility stream have produced a value.
     */
    val uiState: StateFlow<TripPlanPreferencesUiState> = metroRevisionStreamUseCase
        .invoke(metroIdStreamUseCase())
        .flatMapLatest { (metroId, metroRev) ->
            tripPlanPreferencesUseCase(metroId, metroRev)
                .combine(
                    accessibilityPreferencesUseCase(metroId)
                ) { tripPlanPreferences, accessibilityPreferences ->
                    TripPlanPreferencesUiState(
                        sortTypeSection = if (tripPlanPreferences.availableSortTypes.isNotEmpty()) {
                            SortTypesSection(
                                availableSortTypes = tripPlanPreferences.availableSortTypes.toPersistentList(),
                                selectedSortType = tripPlanPreferences.selectedSortType
                            )
                        } else {
                            null
                        },
                        routeTypeSection = if (tripPlanPreferences.availableRouteTypes.isNotEmpty()) {
                            RouteTypesSection(
                                availableRouteTypes = tripPlanPreferences.availableRouteTypes.toPersistentList(),
                                selectedRouteType = tripPlanPreferences.selectedRouteType
                            )
                        } else {
                            null
                        },
                        transportTypeSection = if (tripPlanPreferences.availableTransportTypeInfos.isNotEmpty()) {
                            TransportTypesSection(
                                algorithmType = appConfiguration.tripPlanConfiguration.algorithmType,
                                availableTransportTypeInfos = tripPlanPreferences.availableTransportTypeInfos.toPersistentList(),
                                selectedTransportTypes = tripPlanPreferences.selectedTransportTypes.toPersistentSet()
                            )
                        } else {
                            null
                        },
                        // Walking preferences count only when walking options are available
                        personalTypeSection = tripPlanPreferences.selectedWalkingPrefs
                            .takeIf { tripPlanPreferences.availableWalkingTypes.isNotEmpty() }
                            .let { walkingPreferences ->
                                if (walkingPreferences != null || accessibilityPreferences.hasPreferences) {
                                    // The personal section exists if walking options exist or
                                    // accessibility preferences are set. With no walking options
                                    // and no accessibility preferences it is null.
                                    PersonalSection(
                                        walkingPreferences = walkingPreferences,
                                        showAccessibilityPreferences = accessibilityPreferences.hasPreferences
                                    )
                                } else {
                                    null
                                }
                            }
                    )
                }
        }
        .flowOn(dispatcher)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = TripPlanPreferencesUiState(
                sortTypeSection = null,
                routeTypeSection = null,
                transportTypeSection = null,
                personalTypeSection = null
            )
        )

    /**
     * These updates write only to the repository. uiState changes only when the preferences stream
     * emits again.
     */
    fun updateSortType(sortType: TripPlanSection.SortType) {
        tripPlanUserPreferencesRepository.update { it.copy(sortType = sortType) }
    }

    fun updateRouteType(routeType: TripPlanRouteType) {
        tripPlanUserPreferencesRepository.update { it.copy(routeType = routeType) }
    }

    fun updateTransportType(transportType: TripPlanTransportType, checked: Boolean) {
        tripPlanUserPreferencesRepository.update {
            // No stored set means every type is selected.
            val selected = it.transportTypes ?: TripPlanTransportType.entries.toSet()
            it.copy(
                transportTypes = if (checked) selected + transportType else selected - transportType
            )
        }
    }
}
