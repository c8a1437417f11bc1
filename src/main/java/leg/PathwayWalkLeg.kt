package leg

import metro.TransitStop
import metro.TransitStopPathway
import tripplan.legs.Leg2
import tripplan.legs.TripRoute

/** A walk inside a station, between two stops, each end at one of its stop's pathways where known. */
data class PathwayWalkLeg(
    val route: TripRoute,
    val originStop: TransitStop,
    val originPathway: TransitStopPathway?,
    val destinationStop: TransitStop,
    val destinationPathway: TransitStopPathway?
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
