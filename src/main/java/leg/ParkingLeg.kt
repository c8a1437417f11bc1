package leg

import com.cytadex.itinerary.model.TurnInstruction
import tripplan.legs.Leg2
import tripplan.legs.TripRoute

/** A drive to a parking place, which may be a park and ride. */
data class ParkingLeg(
    val route: TripRoute,
    val instructions: List<TurnInstruction>,
    val isParkAndRideParking: Boolean
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
