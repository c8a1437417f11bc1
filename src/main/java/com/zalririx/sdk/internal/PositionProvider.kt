/*
 * Base for position sources that start and stop updates on a LocationManager and report status
 * through the listener given at construction.
 */
package com.zalririx.sdk.internal

import android.location.LocationManager
import com.zalririx.sdk.internal.domains.PositionProviderStatus

internal abstract class PositionProvider(private val listener: StatusListener) {

    internal interface StatusListener {
        fun onStatusChanged(status: PositionProviderStatus)
    }

    /**
     * Subclasses call this to pass a status straight to the listener.
     */
    fun notifyStatus(status: PositionProviderStatus) = listener.onStatusChanged(status)

    abstract fun registerUpdates(locationManager: LocationManager)

    abstract fun unregisterUpdates(locationManager: LocationManager)

}
