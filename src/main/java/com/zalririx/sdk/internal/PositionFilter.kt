package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Lets through the positions precise enough to place the device: those whose accuracy radius is
 * at most [maxAccuracyMeters].
 */
internal class PositionFilter(private val maxAccuracyMeters: Float = 100f) {
    fun accepts(positionEvent: PositionEvent): Boolean = positionEvent.accuracy <= maxAccuracyMeters
}
