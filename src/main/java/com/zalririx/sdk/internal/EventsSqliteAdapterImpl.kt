/*
 * Stores each event as its polymorphic JSON, then rebuilds batches by decoding the tracker's rows
 * and attaching each row id as the event's persistenceId, which deleteEvents later takes as its
 * upper bound.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.events.SortedEventsBatch
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Keeps the tracking events in the database's `tracking_events` table: each under its tracker's id,
 * with its type and its JSON (the SDK's JSON, tagged by its type).
 */
internal class EventsSqliteAdapterImpl(private val database: Database) : EventsSqliteAdapter {

    private val json = JsonConverterFactoryProvider.json()
    private val serializer = PolymorphicSerializer(TrackingEvent::class)

    override fun insertEvent(trackerId: TrackerId, event: TrackingEvent) {
        val element = json.encodeToJsonElement(serializer, event).jsonObject
        // The type column is copied from the JSON's "type" field; getValue throws if the
        // serializer wrote none.
        database.metaQueries.put(trackerId.value(), element.getValue("type").jsonPrimitive.content, element.toString())
    }

    override fun loadBatch(trackerId: TrackerId, until: Long, limit: Int): SortedEventsBatch =
        SortedEventsBatch(
            database.metaQueries.load(trackerId.value()).executeAsList()
                .map { row ->
                    row as TrackingEventQueries.TrackingEventRow
                    // persistenceId comes from the row, not the JSON; the list is cut at the first
                    // event later than until (device times 1, 5, 3 with until 4 keep only 1),
                    // limited, then ordered by id, highest first.
                    json.decodeFromString(serializer, row.eventJson).also { it.persistenceId = row.id }
                }
                .takeWhile { it.deviceTimestamp.toEpochMilli() <= until }
                .take(limit)
                .sortedByDescending { it.persistenceId }
        )

    override fun deleteEvents(trackerId: TrackerId, upTo: Long) =
        database.metaQueries.deleteUpTo(trackerId.value(), upTo)
}
