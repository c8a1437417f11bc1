package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.TrackerController.TrackerResult
import com.zalririx.sdk.internal.TrackerSender.SendResult

/**
 * Flushes a tracker's stored events to the server, batch after batch, those made before the flush
 * began: `close` through the tracker's events (the recurring flush), `checkout` through the late-event
 * call (the one flush after the tracker's close). A batch that carries the close or the check-out
 * ends the flush with that outcome.
 */
internal class EventsFlushingServiceImpl(
    @Suppress("UNUSED_PARAMETER") flushMode: FlushMode,
    @Suppress("UNUSED_PARAMETER") eventsSqliteAdapter: EventsSqliteAdapter,
    private val singleEventsBatchFlusher: TrackerSender,
) : TrackerController {

    /** The first commit names this mode alone. */
    enum class FlushMode { DEFAULT }

    override fun close(trackerId: TrackerId): TrackerResult =
        flush { until -> singleEventsBatchFlusher.trySendClose(trackerId, until) }

    /** The first commit's only caller forces this flush; nothing says what an unforced one does. */
    override fun checkout(trackerId: TrackerId, force: Boolean): TrackerResult =
        flush { until -> singleEventsBatchFlusher.trySendCheckout(trackerId, until) }

    private fun flush(sendBatch: (Long) -> SendResult): TrackerResult {
        val until = System.currentTimeMillis()
        while (true) {
            when (sendBatch(until)) {
                SendResult.SUCCESS_MORE -> continue
                SendResult.SUCCESS_DONE -> return TrackerResult.SUCCESS
                SendResult.SUCCESS_CLOSE_SENT -> return TrackerResult.SUCCESS_CLOSE_SENT
                SendResult.SUCCESS_CHECKOUT_SENT -> return TrackerResult.SUCCESS_CHECKOUT_SENT
                SendResult.ERROR_TRACKER_CLOSED -> return TrackerResult.ERROR_TRACKER_CLOSED
                SendResult.ERROR -> return TrackerResult.ERROR
            }
        }
    }
}
