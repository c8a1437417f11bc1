/*
 * Forwards live ride updates into a shared state flow and tells the rides provider when a ride
 * changes. A status other than ACTIVE ends tracking: the cached ride id, info and status are
 * cleared and updates stop before the flow is written.
 */
package com.cytadex.app.tod

import com.cytadex.CytadexApplication
import com.cytadex.app.tod.model.TodRideStatus
import kotlinx.coroutines.flow.MutableStateFlow
import realtime.RideRealTimeInfo

/**
 * A listener to the live TOD ride status.
 */
class RideStatusListener(
    val application: CytadexApplication<*, *, *>,
    val statusFlow: MutableStateFlow<TodRideStatusUpdate?>
) : RideStatusBase() {

    override fun onRealTimeInfoChanged(
        oldRealTimeInfo: RideRealTimeInfo?,
        newRealTimeInfo: RideRealTimeInfo
    ) {
        if (newRealTimeInfo.status != TodRideStatus.ACTIVE) {
            // clear cached last ride status:
            lastRideId = null
            lastRealTimeInfo = null
            lastRideStatus = null
            stopUpdates()

            TodRidesProvider.notifyAction(
                application,
                "com.cytadex.tod_rides_provider.action.ride_status_change"
            )
        }

        // Every status, ACTIVE or not, reaches the flow, carrying both the old and the new info.
        statusFlow.value = TodRideStatusUpdate.RealTimeInfoChange(oldRealTimeInfo, newRealTimeInfo)
    }

    /**
     * A new ride id is published and the provider is notified with the same action a status change
     * sends; the cached fields are not cleared here.
     */
    override fun onRideIdChanged(newRideId: String) {
        statusFlow.value = TodRideStatusUpdate.RideIdChange(newRideId)

        TodRidesProvider.notifyAction(
            application,
            "com.cytadex.tod_rides_provider.action.ride_status_change"
        )
    }
}
