package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

/**
 * The accelerometer readings taken between start and end, the unit that motion features are
 * computed from.
 */
internal class DataWindow(val start: Instant, val end: Instant, val sensorData: List<SensorData>) {

    fun samples(): List<SensorData> = sensorData

    /** The instant the window begins at; resampling lays its grid from here. */
    fun timestamp(): Instant = start
}
