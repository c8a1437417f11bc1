package realtime

import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideStatus

/**
 * The live state of a TOD ride: its status, the texts that describe it, the expected pickup time
 * (epoch millis, negative when unknown), the point of the journey the ride heads to, the ride
 * as last updated, the colour (ARGB) that an autonomous vehicle's colour bar shows and the
 * vehicle actions offered, each null when not given.
 */
data class RideRealTimeInfo @JvmOverloads constructor(
    @JvmField val status: TodRideStatus,
    @JvmField val title: String? = null,
    @JvmField val subtitle: String? = null,
    @JvmField val pickupTime: Long = -1L,
    @JvmField val journeyStatus: JourneyStatus? = null,
    @JvmField val updatedRide: TodRide? = null,
    @JvmField val colorBarColor: Int? = null,
    @JvmField val vehicleActions: TodRideVehicleActions? = null
) {

    /** The point of the journey that the ride heads to. */
    enum class JourneyStatus { PICKUP, DROP_OFF }
}
