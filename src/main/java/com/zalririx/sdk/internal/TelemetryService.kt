package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent

/**
 * Keeps telemetry events and schedules their upload.
 */
internal interface TelemetryService {
    suspend fun store(event: TelemetryEvent)

    suspend fun schedule(instant: Instant)
}
