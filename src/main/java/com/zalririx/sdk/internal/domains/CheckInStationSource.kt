package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant

/**
 * What placed the user at the station checked in at: a beacon seen there, or a position fix.
 */
sealed class CheckInStationSource {
    abstract val timestamp: Instant

    data class Beacon(override val timestamp: Instant, val beacon: com.zalririx.sdk.internal.Beacon) :
        CheckInStationSource()

    data class Position(override val timestamp: Instant, val position: GeoJsonPoint, val accuracy: Float) :
        CheckInStationSource()
}
