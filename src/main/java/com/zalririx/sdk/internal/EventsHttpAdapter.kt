package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.events.TrackingEvent

/** The trackers' events endpoint. */
internal interface EventsHttpAdapter {
    /** Sends the events that end the tracker [trackerId]: its close event. */
    suspend fun getAllTrackerEvents(trackerId: TrackerId): ApiResult<Unit, ErrorResponseInternal>

    /** Sends the tracker [trackerId]'s [events]. */
    suspend fun sendEvents(trackerId: TrackerId, events: List<TrackingEvent>): ApiResult<Unit, ErrorResponseInternal>

    /** Sends the closed tracker [trackerId]'s late [events], those stored after its close went out. */
    suspend fun sendLateEvents(trackerId: TrackerId, events: List<TrackingEvent>): ApiResult<Unit, ErrorResponseInternal>
}
