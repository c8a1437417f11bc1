package com.cytadex.data.tripplan.model

import com.cytadex.data.tripplan.preferences.TripPlanTransportType

/** A saved route that a trip plan may prefer: its ends and the steps between them, in order. */
data class TripPlanRouteSequence(
    val id: String,
    val start: TripPlanLocation,
    val end: TripPlanLocation,
    val steps: List<TripPlanRouteSequenceStep>,
)

/** One step of a route: a place to pass through, or a kind of transport to take. */
sealed interface TripPlanRouteSequenceStep

/** A place the route passes; IMPLICIT when it came from the route itself, EXPLICIT when the user added it. */
data class TripPlanRouteSequenceLocationStep(
    val location: TripPlanLocation,
    val type: Type,
) : TripPlanRouteSequenceStep {
    enum class Type { IMPLICIT, EXPLICIT }
}

/** A kind of transport that the route takes at this point. */
data class TripPlanRouteSequenceTransportStep(val type: TripPlanTransportType) : TripPlanRouteSequenceStep
