/*
 * Holds one three-axis sensor reading (x, y, z) with its timestamp.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

internal data class SensorData(val timestamp: Instant, val x: Float, val y: Float, val z: Float)
