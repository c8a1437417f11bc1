package leg

import tripplan.legs.Leg2
import tripplan.legs.TripRoute

/** A ride on the user's own bicycle, or on one of [bicycleRentalBrand]'s when it is named. */
data class BicycleLeg(
    val route: TripRoute,
    val bicycleRentalBrand: String?
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
