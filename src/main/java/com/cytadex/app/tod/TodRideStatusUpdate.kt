package com.cytadex.app.tod

import realtime.RideRealTimeInfo

/**
 * A change of the tracked TOD ride: its live info or its id.
 */
sealed class TodRideStatusUpdate {

    class RealTimeInfoChange(val oldRealTimeInfo: RideRealTimeInfo?, val realTimeInfo: RideRealTimeInfo) :
        TodRideStatusUpdate()

    class RideIdChange(val rideId: String) : TodRideStatusUpdate()
}
