package com.zalririx.sdk.internal.domains.telemetry

import com.zalririx.sdk.api.domains.Instant

/**
 * One telemetry record: what happened, when, and its details as text pairs.
 */
internal data class TelemetryEvent(
    val type: Type,
    val timestamp: Instant,
    val data: Map<String, String>
) {
    enum class Type {
        PositionMonitorFailure
    }
}
