package com.zalririx.sdk.internal

import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.zalririx.sdk.internal.domains.LocationProvider
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * The SDK's location verifier: a mock fix is a mock, a fused fix comes from the maps services;
 * a position is redundant when it repeats the place and time of the one before it.
 */
internal class Config2 : LocationVerifier {
    private var lastPosition: PositionEvent? = null

    override fun provider(location: Location): LocationProvider? = when {
        isMock(location) -> LocationProvider.MOCK
        location.provider == LocationManager.FUSED_PROVIDER -> LocationProvider.GOOGLE_MAPS_API
        else -> LocationProvider.UNKNOWN
    }

    @Suppress("DEPRECATION")
    private fun isMock(location: Location) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) location.isMock else location.isFromMockProvider

    @Synchronized
    override fun isRedundant(event: PositionEvent): Boolean {
        val last = lastPosition
        lastPosition = event
        return last != null && last.timestamp == event.timestamp &&
            last.latitude == event.latitude && last.longitude == event.longitude
    }

    override fun isValid(position: PositionEvent): Boolean =
        position.latitude in -90.0..90.0 && position.longitude in -180.0..180.0 &&
            position.accuracy.isFinite() && position.accuracy >= 0f
}
