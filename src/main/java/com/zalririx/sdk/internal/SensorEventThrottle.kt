package com.zalririx.sdk.internal

import android.hardware.SensorEvent

/**
 * Limits the sensor event rate to the one passed as a rate argument.
 */
class SensorEventThrottle(rate: Int) {

    private var lastEventTimestamp = 0L
    /**
     * A rate of 50 gives 20_000_000 ns; a rate of 0 throws ArithmeticException.
     */
    private val minIntervalNanos = (1_000_000_000L / rate)

    fun throttle(event: SensorEvent): SensorEvent? {
        val timestamp = event.timestamp
        // Compares against the last passed event, not the last dropped one.
        return if (timestamp - lastEventTimestamp >= minIntervalNanos) {
            lastEventTimestamp = timestamp
            event
        } else {
            null
        }
    }

}
