package com.cytadex.domain.tripplan

import com.cytadex.data.tripplan.config.TransportConfig
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanWalkingType

/** Represents all options for configuring how the best trip is planned once it is requested. */
data class TripPlanPreferences(
    val availableSortTypes: List<TripPlanSection.SortType>,
    val selectedSortType: TripPlanSection.SortType,
    val availableRouteTypes: List<TripPlanRouteType>,
    val selectedRouteType: TripPlanRouteType,
    val availableTransportTypeInfos: List<TransportConfig>,
    val selectedTransportTypes: Set<TripPlanTransportType>,
    val availableWalkingTypes: List<TripPlanWalkingType>,
    val availableMaxWalkingMinutes: List<Int>,
    val selectedWalkingPrefs: WalkingPreferences,
    val isAccessibleRoute: Boolean,
    val modificationCount: Int,
)
