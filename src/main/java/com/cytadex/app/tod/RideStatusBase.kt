package com.cytadex.app.tod

import com.cytadex.app.tod.model.TodRideStatus
import realtime.RideRealTimeInfo

/**
 * Keeps the last known state of the tracked TOD ride and reports what changes in each update.
 */
abstract class RideStatusBase {

    var lastRideId: String? = null
    var lastRealTimeInfo: RideRealTimeInfo? = null
    var lastRideStatus: TodRideStatus? = null
    private var stopped = false

    /**
     * Takes the ride's current id and live info; a new id is reported before a new live info.
     */
    fun onUpdate(rideId: String, realTimeInfo: RideRealTimeInfo) {
        if (stopped) return
        if (rideId != lastRideId) {
            lastRideId = rideId
            onRideIdChanged(rideId)
        }
        val oldRealTimeInfo = lastRealTimeInfo
        if (realTimeInfo != oldRealTimeInfo) {
            lastRealTimeInfo = realTimeInfo
            lastRideStatus = realTimeInfo.status
            onRealTimeInfoChanged(oldRealTimeInfo, realTimeInfo)
        }
    }

    /** Later updates are ignored. */
    fun stopUpdates() {
        stopped = true
    }

    abstract fun onRealTimeInfoChanged(oldRealTimeInfo: RideRealTimeInfo?, newRealTimeInfo: RideRealTimeInfo)

    abstract fun onRideIdChanged(newRideId: String)
}
