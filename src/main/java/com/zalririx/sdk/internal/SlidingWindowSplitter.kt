package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

/**
 * Lays sensor readings taken at uneven times onto an even grid.
 */
internal object SlidingWindowSplitter {

    /**
     * Gives durationMillis * rateHz / 1000 readings, one every 1000 / rateHz ms from start, each
     * linearly interpolated between the readings around it and held at the first or last reading
     * outside them. Throws NoSuchElementException when there are no readings.
     */
    fun resample(samples: List<SensorData>, start: Instant, durationMillis: Long, rateHz: Int): List<SensorData> {
        val sorted = samples.sortedBy { it.timestamp.toEpochMilli() }
        val first = sorted.first()
        val startMillis = start.toEpochMilli()
        val count = (durationMillis * rateHz / 1000).toInt()
        var next = 0
        return List(count) { i ->
            val time = startMillis + i * 1000L / rateHz
            while (next < sorted.size && sorted[next].timestamp.toEpochMilli() < time) next++
            val reading = when {
                next == 0 -> first
                next == sorted.size -> sorted.last()
                else -> {
                    val before = sorted[next - 1]
                    val after = sorted[next]
                    val span = after.timestamp.toEpochMilli() - before.timestamp.toEpochMilli()
                    val f = if (span == 0L) 0f else (time - before.timestamp.toEpochMilli()).toFloat() / span
                    SensorData(before.timestamp, before.x + (after.x - before.x) * f,
                        before.y + (after.y - before.y) * f, before.z + (after.z - before.z) * f)
                }
            }
            SensorData(Instant.ofEpochMilli(time), reading.x, reading.y, reading.z)
        }
    }
}
