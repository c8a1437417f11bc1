package realtime

import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideStatus

/**
 * The live state of a TOD ride: its status, the texts that describe it, the expected pickup time
 * (epoch millis, negative when unknown), the point of the journey the ride heads to, the ride
 * as last updated, the colour (ARGB) that an autonomous vehicle's colour bar shows and the
 * vehicle actions offered, the passenger action offered ([rideTag]), the action shown at the
 * sheet's foot ([footer]) and the screen that describes the ride instead of its state view
 * ([remoteScreen]), each null when not given.
 */
data class RideRealTimeInfo @JvmOverloads constructor(
    @JvmField val status: TodRideStatus,
    @JvmField val title: String? = null,
    @JvmField val subtitle: String? = null,
    @JvmField val pickupTime: Long = -1L,
    @JvmField val journeyStatus: JourneyStatus? = null,
    @JvmField val updatedRide: TodRide? = null,
    @JvmField val colorBarColor: Int? = null,
    @JvmField val vehicleActions: TodRideVehicleActions? = null,
    @JvmField val rideTag: RideTag? = null,
    @JvmField val footer: RideTag? = null,
    @JvmField val remoteScreen: TodRemoteScreenInfo? = null
) {

    /** The point of the journey that the ride heads to, or [AT_PICKUP] while its vehicle waits there. */
    enum class JourneyStatus { PICKUP, AT_PICKUP, DROP_OFF }
}
