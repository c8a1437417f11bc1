package com.cytadex.data.tripplan.preferences

import com.cytadex.data.tripplan.full.TripPlanSection

/**
 * The trip plan choices that the user stored. A null choice falls back to the metro's default;
 * null transport types select every type that the metro offers.
 */
data class TripPlanUserPreferences(
    val sortType: TripPlanSection.SortType? = null,
    val routeType: TripPlanRouteType? = null,
    val transportTypes: Set<TripPlanTransportType>? = null,
    val slowWalking: Boolean? = null,
    val maxWalkingMinutes: Int? = null,
)
