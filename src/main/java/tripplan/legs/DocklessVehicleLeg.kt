package tripplan.legs

import com.cytadex.data.tripplan.model.leg.DocklessVehicleInfo

/** A ride on a shared vehicle that is left anywhere, along [route]. */
data class DocklessVehicleLeg(
    val route: TripRoute,
    val vehicleInfo: DocklessVehicleInfo
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
