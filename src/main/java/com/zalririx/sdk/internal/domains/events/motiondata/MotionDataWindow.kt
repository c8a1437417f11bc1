/*
 * Summarizes a sensor data window for serialization: its start and end instants, its reading
 * count, and the largest gap between consecutive readings as a fraction of the window length.
 */
package com.zalririx.sdk.internal.domains.events.motiondata

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.DataWindow
import com.zalririx.sdk.internal.InstantSerializer2
import com.zalririx.sdk.internal.SensorData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("window")
internal class MotionDataWindow(
    @Serializable(with = InstantSerializer2::class)
    val start: Instant,
    @Serializable(with = InstantSerializer2::class)
    val end: Instant,
    val numReadings: Int,
    val maxGapAsRatioOfWindow: Float,
) {
    companion object {
        /**
         * Sorting by timestamp keeps each gap non-negative. maxOf throws on an empty list, and
         * zipWithNext returns one for fewer than two readings, so fromDataWindow checks the size
         * first.
         */
        private fun computeMaxGap(data: List<SensorData>): Long {
            return data
                .sortedBy { it.timestamp }
                .zipWithNext { a, b ->
                    b.timestamp.toEpochMilli() - a.timestamp.toEpochMilli()
                }
                .maxOf { it }
        }

        fun fromDataWindow(dataWindow: DataWindow): MotionDataWindow {
            // For example, readings at 0, 200 and 1000 ms in a 0–2000 ms window give gaps of 200
            // and 800, so the ratio is 800/2000 = 0.4.
            val maxGap = if (dataWindow.sensorData.size <= 1) 0F else
                computeMaxGap(dataWindow.sensorData).toFloat() /
                    (dataWindow.end.toEpochMilli() - dataWindow.start.toEpochMilli()).toFloat()

            return MotionDataWindow(
                dataWindow.start,
                dataWindow.end,
                dataWindow.sensorData.size,
                maxGapAsRatioOfWindow = maxGap
            )
        }
    }
}
