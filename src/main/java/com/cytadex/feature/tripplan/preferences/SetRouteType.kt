/*
 * TripPlanPreferencesMarker value carrying the route type to select.
 */
package com.cytadex.feature.tripplan.preferences

import com.cytadex.data.tripplan.preferences.TripPlanRouteType

internal data class SetRouteType(val routeType: TripPlanRouteType) : TripPlanPreferencesMarker
