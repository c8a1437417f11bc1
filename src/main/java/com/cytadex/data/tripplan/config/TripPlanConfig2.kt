package com.cytadex.data.tripplan.config

import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.data.tripplan.preferences.TripPlanWalkingType

/** What a metro's trip planner offers to choose from, and its defaults. */
data class TripPlanConfig2(
    val availableSortTypes: List<TripPlanSection.SortType>,
    val defaultSortType: TripPlanSection.SortType,
    val availableRouteTypes: List<TripPlanRouteType>,
    val defaultRouteType: TripPlanRouteType,
    val availableTransportTypes: List<TripPlanTransportType>,
    val availableTransportTypeInfos: List<TransportConfig>,
    val availableWalkingTypes: List<TripPlanWalkingType>,
    val availableMaxWalkingMinutes: List<Int>,
)
