package com.zalririx.sdk.internal.services.tracking

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.ApiResult
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.DispatcherProvider2
import com.zalririx.sdk.internal.EventsHttpAdapter
import com.zalririx.sdk.internal.JourneyTrackingListener
import com.zalririx.sdk.internal.TrackerException
import com.zalririx.sdk.internal.TrackerImpl
import com.zalririx.sdk.internal.TrackerNotFoundHandler
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The journey's trackers: sends a tracker's check-out to the server, as a check-out event on the
 * tracker's events, and tells its listeners how the tracker fares: closing while the server is
 * asked, closed by the app once the server takes the check-out, or the failure.
 */
internal class TrackersManager(
    private val eventsHttpAdapter: EventsHttpAdapter,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2,
) : TrackerNotFoundHandler {
    private val listeners = CopyOnWriteArraySet<JourneyTrackingListener>()

    /** The tracker that ran on another device is gone; this manager holds none of another device's trackers. */
    override fun onNotFound() {}

    fun addListener(listener: JourneyTrackingListener) {
        listeners += listener
    }

    /** A tracker the server has not opened has no id and nothing to check out. */
    fun checkOut(tracker: TrackerImpl, reason: CheckoutReason, at: ClockOffset) {
        val trackerId = tracker.trackerId ?: return
        listeners.forEach { it.onTrackerStateChanged(tracker, tracker.trackerData, TrackerState.CLOSING) }
        val source = if (reason == CheckoutReason.USER_ACTION) TrackingEventSource.USER else TrackingEventSource.APP
        sdkScope.launch(dispatcherProvider.ioDispatcher) {
            when (val result = eventsHttpAdapter.sendEvents(trackerId, listOf(CheckoutEvent(source, at, reason)))) {
                is ApiResult.Success -> {
                    tracker.close(JourneyTracking.ClosingSource.APP)
                    listeners.forEach { it.onTrackerStateChanged(tracker, tracker.trackerData, TrackerState.CLOSED) }
                }
                is ApiResult.Failure -> {
                    val exception = TrackerException(result.error.toErrorType(), result.error.message)
                    listeners.forEach { it.onTrackerException(tracker, exception) }
                }
            }
        }
    }

    /** Without a connection the check-out is not sent; a tracker the server does not know is no longer active. */
    private fun ErrorResponseInternal.toErrorType(): TrackerException.ErrorType =
        when (kind) {
            ErrorResponseInternal.Kind.NETWORK_ERROR -> TrackerException.ErrorType.NO_CONNECTION
            ErrorResponseInternal.Kind.NOT_FOUND_ERROR -> TrackerException.ErrorType.TRACKER_NOT_ACTIVE
            else -> TrackerException.ErrorType.INTERNAL
        }
}
