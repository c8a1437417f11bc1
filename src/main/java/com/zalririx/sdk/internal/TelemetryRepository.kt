package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

/**
 * Uploads the stored telemetry events: those stored before the upload starts go to the server
 * ([ListFetcher], the telemetry's HTTP adapter) in one batch and are deleted once it takes them; a
 * failed upload keeps them for the next one.
 */
internal class TelemetryRepository(
    private val telemetrySqliteAdapter: TelemetrySqliteAdapter,
    private val telemetryHttpAdapter: ListFetcher,
) {
    suspend fun upload() {
        val cutoff = Instant.now()
        val events = telemetrySqliteAdapter.getEventsBefore(cutoff)
        if (events.isNotEmpty() && telemetryHttpAdapter.fetch(events) is ApiResult.Success) {
            telemetrySqliteAdapter.deleteEventsBefore(cutoff)
        }
    }
}
