package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.events.SortedEventsBatch
import com.zalririx.sdk.internal.domains.events.TrackingEvent

/** The tracking events waiting to be sent to the server, stored by tracker. */
internal interface EventsSqliteAdapter {
    /** Stores [event] as one of the tracker [trackerId]'s events to send. */
    fun insertEvent(trackerId: TrackerId, event: TrackingEvent)

    /**
     * The tracker's oldest events, at most [limit], in the order they were stored and up to the
     * first one made (on the device's clock) after [until], as a batch whose highest id comes first.
     */
    fun loadBatch(trackerId: TrackerId, until: Long, limit: Int): SortedEventsBatch

    /** Deletes the tracker's events stored up to the id [upTo], once they are sent. */
    fun deleteEvents(trackerId: TrackerId, upTo: Long)
}
