/*
 * Bridges GnssStatus.Callback into PositionProvider by registering one callback whose started and
 * stopped events become status changes, delivered on the handler's thread.
 */
package com.zalririx.sdk.internal

import android.annotation.SuppressLint
import android.location.GnssStatus
import android.location.LocationManager
import android.os.Handler
import com.zalririx.sdk.internal.domains.PositionProviderStatus

/**
 * Reports the satellite positioning's status on [handler]: enabled once it starts, disabled once it
 * stops.
 */
internal class HandlerStatusMonitor(
    listener: StatusListener,
    private val handler: Handler
) : PositionProvider(listener) {

    /**
     * Kept as a field so that unregisterGnssStatusCallback removes the same object that was
     * registered; the other callback events, such as satellite updates, keep their default no-op.
     */
    private val callback = object : GnssStatus.Callback() {
        override fun onStarted() = notifyStatus(PositionProviderStatus.ENABLED)

        override fun onStopped() = notifyStatus(PositionProviderStatus.DISABLED)
    }

    @SuppressLint("MissingPermission")
    override fun registerUpdates(locationManager: LocationManager) {
        locationManager.registerGnssStatusCallback(callback, handler)
    }

    override fun unregisterUpdates(locationManager: LocationManager) {
        locationManager.unregisterGnssStatusCallback(callback)
    }
}
