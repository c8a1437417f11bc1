package realtime

import com.cytadex.app.tod.model.TodRideStatus

/**
 * The live state of a TOD ride.
 */
data class RideRealTimeInfo(@JvmField val status: TodRideStatus)
