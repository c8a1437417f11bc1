/*
 * Pairs the route types on offer with the currently selected route type for display.
 */
package com.cytadex.feature.tripplan.preferences

import kotlinx.collections.immutable.ImmutableList
import com.cytadex.data.tripplan.preferences.TripPlanRouteType

internal data class RouteTypesSection(
    val availableRouteTypes: ImmutableList<TripPlanRouteType>,
    val selectedRouteType: TripPlanRouteType,
)
