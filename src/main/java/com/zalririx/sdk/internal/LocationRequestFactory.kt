/*
 * Builds a location request from an accuracy level by pairing a fixed update interval with a
 * matching priority.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.google.android.gms.location.LocationRequest

internal class LocationRequestFactory {

    @Suppress("MagicNumber")
    private fun toIntervalMillis(level: PositioningAccuracyLevel) = when (level) {
        PositioningAccuracyLevel.HIGH -> 2000L
        PositioningAccuracyLevel.BALANCED -> 15000L
    }

    private fun toAndroidPriority(level: PositioningAccuracyLevel) = when (level) {
        PositioningAccuracyLevel.HIGH -> LocationRequest.PRIORITY_HIGH_ACCURACY
        PositioningAccuracyLevel.BALANCED -> LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    }

    /**
     * The interval is used as both the desired and the minimum interval, and a zero distance means
     * movement does not hold updates back. For example, HIGH gives a 2000 ms request at
     * high-accuracy priority.
     */
    fun createLocationRequest(positioningAccuracyLevel: PositioningAccuracyLevel) =
        toIntervalMillis(positioningAccuracyLevel).let {
            LocationRequest.Builder(
                it
            ).setMinUpdateIntervalMillis(it)
                .setMinUpdateDistanceMeters(0f)
                .setPriority(toAndroidPriority(positioningAccuracyLevel))
                .build()
        }

    companion object
}
