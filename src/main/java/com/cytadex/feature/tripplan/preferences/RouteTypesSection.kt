package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.preferences.TripPlanRouteType

/**
 * Nothing here checks that selectedRouteType is one of availableRouteTypes.
 */
internal data class RouteTypesSection(
    val availableRouteTypes: ld0.b_2<TripPlanRouteType>,
    val selectedRouteType: TripPlanRouteType,
)
