/*
 * Bridges the deprecated GpsStatus listener into PositionProvider: register and unregister attach
 * one forwarder bound to this instance, and notifyGpsStatus turns its event codes into status
 * changes.
 */
package com.zalririx.sdk.internal

import android.annotation.SuppressLint
import android.location.GpsStatus
import android.location.LocationManager
import com.zalririx.sdk.internal.domains.PositionProviderStatus

/**
 * Reports the satellite positioning's status through the older GpsStatus listener: enabled once it
 * starts, disabled once it stops.
 */
@Suppress("DEPRECATION")
internal class GpsStatusPositionProvider(listener: StatusListener) : PositionProvider(listener) {

    /**
     * One forwarder serves the instance's lifetime, so removeGpsStatusListener gets the same
     * object that was added.
     */
    private val gpsStatusListener = GpsStatusForwarder(this)

    @SuppressLint("MissingPermission")
    override fun registerUpdates(locationManager: LocationManager) {
        locationManager.addGpsStatusListener(gpsStatusListener)
    }

    override fun unregisterUpdates(locationManager: LocationManager) {
        locationManager.removeGpsStatusListener(gpsStatusListener)
    }

    companion object {
        @JvmStatic
        fun notifyGpsStatus(owner: GpsStatusPositionProvider, event: Int) {
            // Only the started and stopped codes report; first-fix and satellite-status events are
            // ignored.
            when (event) {
                GpsStatus.GPS_EVENT_STARTED -> owner.notifyStatus(PositionProviderStatus.ENABLED)
                GpsStatus.GPS_EVENT_STOPPED -> owner.notifyStatus(PositionProviderStatus.DISABLED)
            }
        }
    }
}
