package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Test

class MotionFeaturesTest {

    @Test
    fun theStrongestSpectralPeakIsTheFrequencyTheDeviceMovesAt() {
        // 20 s of readings about every 20 ms, unevenly spaced; the vertical axis swings at 2 Hz.
        val start = 1_000_000L
        val noise = Random(7)
        val readings = (0 until 1000).map { i ->
            val t = i * 20L + i % 3
            val swing = 3.0 * sin(2 * PI * 2.0 * t / 1000.0) + noise.nextDouble(-0.2, 0.2)
            SensorData(Instant.ofEpochMilli(start + t), 0f, 0f, (10.0 + swing).toFloat())
        }
        val window = DataWindow(Instant.ofEpochMilli(start), Instant.ofEpochMilli(start + 20_000L), readings)

        val features = spectralMapper(window).associate { it.name to it.value }

        // The six highest peaks are listed lowest first, so the last one is the strongest.
        assertEquals(2.0f, features.getValue(LinacMetric.PeakFreq5.of(0f).name), 0.15f)
        assertEquals(14, features.size)
    }
}
