package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.TrackerSender.SendResult
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import kotlinx.coroutines.runBlocking

/**
 * Sends one batch of a tracker's stored events, those made up to the given time, oldest first, and
 * deletes them once the server has them. The batch that holds the tracker's close or check-out
 * says so; a full batch leaves more to send. The server's error code 67207169 says the tracker is
 * no longer active. The journey tracking is handed in, but the first commit names no member that
 * the flusher calls on it.
 */
internal class SingleEventsBatchFlusher(
    private val eventsSqliteAdapter: EventsSqliteAdapter,
    private val eventsHttpAdapter: EventsHttpAdapter,
    @Suppress("UNUSED_PARAMETER") journeyTracking: TrackerCache?,
) : TrackerSender {

    /** Sends a batch of the closed tracker's late events, through the late-event call. */
    override fun trySendCheckout(id: TrackerId, timeStamp: Long): SendResult =
        send(id, timeStamp) { events -> eventsHttpAdapter.sendLateEvents(id, events) }

    override fun trySendClose(id: TrackerId, timeStamp: Long): SendResult =
        send(id, timeStamp) { events -> eventsHttpAdapter.sendEvents(id, events) }

    private fun send(
        id: TrackerId,
        timeStamp: Long,
        post: suspend (List<TrackingEvent>) -> ApiResult<Unit, ErrorResponseInternal>,
    ): SendResult {
        val batch = eventsSqliteAdapter.loadBatch(id, timeStamp, BATCH_SIZE)
        if (batch.isEmpty) return SendResult.SUCCESS_DONE
        return when (val result = runBlocking { post(batch.events.reversed()) }) {
            is ApiResult.Success -> {
                eventsSqliteAdapter.deleteEvents(id, batch.maxPersistenceId())
                when {
                    batch.containsEvent<CloseEvent>() -> SendResult.SUCCESS_CLOSE_SENT
                    batch.containsEvent<CheckoutEvent>() -> SendResult.SUCCESS_CHECKOUT_SENT
                    batch.events.size == BATCH_SIZE -> SendResult.SUCCESS_MORE
                    else -> SendResult.SUCCESS_DONE
                }
            }
            is ApiResult.Failure ->
                if (result.error.code == TRACKER_NOT_ACTIVE) SendResult.ERROR_TRACKER_CLOSED else SendResult.ERROR
        }
    }

    private companion object {
        /** The first commit gives no batch size. */
        const val BATCH_SIZE = 100
        const val TRACKER_NOT_ACTIVE = 67207169
    }
}
