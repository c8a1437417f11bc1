package com.cytadex.data.tripplan.model

import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType

/**
 * What one trip plan search asks for: where from and to (with any stops on the way), when, and the
 * user's route and transport choices. A history entry keeps it, so a past search can run again.
 */
data class TripPlanRequestParams(
    val locations: Locations,
    val time: TripPlanTime,
    val routeType: TripPlanRouteType,
    val transportTypes: Set<TripPlanTransportType>,
    val showAccessibility: Boolean?,
) {
    /** The ends of the trip and the steps between them, in travel order. */
    data class Locations(
        val origin: TripPlanLocation,
        val destination: TripPlanLocation,
        val steps: List<TripPlanRouteSequenceStep>,
    )
}
