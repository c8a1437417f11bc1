package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Keeps the telemetry events in the database's `telemetry_events` table until they are sent: an
 * event's type by name, its time in epoch milliseconds and its details as a JSON object.
 */
internal class TelemetrySqliteAdapterImpl(private val database: Database) : TelemetrySqliteAdapter {

    private val dataSerializer = MapSerializer(String.serializer(), String.serializer())

    override suspend fun saveEvent(event: TelemetryEvent) {
        database.stopQueries.insert(
            event.type.name,
            event.timestamp.toEpochMilli(),
            JsonConverterFactoryProvider.json().encodeToString(dataSerializer, event.data)
        )
    }

    override suspend fun getEventsBefore(instant: Instant): List<TelemetryEvent> =
        database.stopQueries.findBefore(instant.toEpochMilli()).executeAsList().map {
            val row = it as TelemetryEventQueries.TelemetryEvent
            TelemetryEvent(
                TelemetryEvent.Type.valueOf(row.type),
                Instant.ofEpochMilli(row.createdAt),
                JsonConverterFactoryProvider.json().decodeFromString(dataSerializer, row.data)
            )
        }

    override suspend fun deleteEventsBefore(instant: Instant) {
        database.stopQueries.deleteBefore(instant.toEpochMilli())
    }
}
