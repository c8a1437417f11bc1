package com.zalririx.sdk.internal

import android.content.Context
import android.location.LocationManager

/**
 * The device's location settings: tracking needs satellite positions, not network ones alone; and
 * whether the position monitor looks up nearby stations.
 */
internal class LocationServices(private val context: Context, private val positionMonitor: PositionMonitor? = null) {
    val isStationLookupEnabled: Boolean
        get() = positionMonitor?.isQuickStartEnabled() != false

    val isAccuracyOk: Boolean
        get() = (context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)
            ?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
}
