package tripplan.legs

import com.cytadex.itinerary.model.TurnInstruction
import metro.BicycleStop

/** A ride on a rented bicycle, from one of [originBicycleStops] to one of [destinationBicycleStops]. */
data class BicycleStopLeg(
    val route: TripRoute,
    val originBicycleStops: List<BicycleStop>,
    val destinationBicycleStops: List<BicycleStop>,
    val instructions: List<TurnInstruction>,
    val onBike: Boolean
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
