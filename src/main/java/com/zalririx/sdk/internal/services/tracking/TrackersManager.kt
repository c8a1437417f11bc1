package com.zalririx.sdk.internal.services.tracking

import android.content.Context
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.Beacon
import com.zalririx.sdk.internal.CheckoutWarningMonitor
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.CommunityStore
import com.zalririx.sdk.internal.DispatcherProvider2
import com.zalririx.sdk.internal.EventStore
import com.zalririx.sdk.internal.EventsSqliteAdapter
import com.zalririx.sdk.internal.FlushingEventBroadcast
import com.zalririx.sdk.internal.HeartbeatMonitor
import com.zalririx.sdk.internal.JourneyTrackingListener
import com.zalririx.sdk.internal.LifeCycleMonitor
import com.zalririx.sdk.internal.LocationOutdatedMonitor
import com.zalririx.sdk.internal.MotionDataRepository
import com.zalririx.sdk.internal.OutOfCommunityWarningScheduler
import com.zalririx.sdk.internal.PlayServicesVersion
import com.zalririx.sdk.internal.SensorDataCollector
import com.zalririx.sdk.internal.ServerClock
import com.zalririx.sdk.internal.TelemetryService
import com.zalririx.sdk.internal.TrackerActiveMonitor
import com.zalririx.sdk.internal.TrackerException
import com.zalririx.sdk.internal.TrackerHttpAdapter
import com.zalririx.sdk.internal.TrackerImpl
import com.zalririx.sdk.internal.TrackerNotFoundHandler
import com.zalririx.sdk.internal.TrackerSqliteAdapter
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.CloseEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The journey's trackers: a tracker's check-out is stored with its events (the flushing worker sends
 * them to the server) and the manager hears through the flushing's broadcast how it went: once the
 * check-out is through, the tracker's close event is stored and the app closes the tracker; a tracker
 * that no longer takes events fails. Its listeners hear the tracker closing, closed or failing.
 * The other collaborators that the SDK hands on (heartbeats, warnings, sensors, beacons, ...) serve
 * parts of the tracking that are not written yet.
 */
internal class TrackersManager(
    context: Context,
    trackerHttpAdapter: TrackerHttpAdapter,
    trackerSqliteAdapter: TrackerSqliteAdapter,
    private val eventsSqliteAdapter: EventsSqliteAdapter,
    trackingMonitors: EventStore,
    beacons: Flow<Beacon>,
    heartbeatMonitor: HeartbeatMonitor,
    checkoutWarningMonitor: CheckoutWarningMonitor,
    locationOutdatedManager: LocationOutdatedMonitor,
    outOfCommunityManager: OutOfCommunityWarningScheduler,
    sensorDataCollector: SensorDataCollector,
    private val sdkScope: CoroutineScope,
    private val serverClock: ServerClock,
    flushingEventBroadcast: FlushingEventBroadcast,
    trackerActiveMonitor: TrackerActiveMonitor,
    trackingParametersAdapter: CommunityStore,
    telemetryService: TelemetryService,
    lifeCycleMonitor: LifeCycleMonitor,
    deviceInfo: PlayServicesVersion,
    motionDataRepository: MotionDataRepository,
    private val dispatcherProvider: DispatcherProvider2,
) : TrackerNotFoundHandler {
    private val listeners = CopyOnWriteArraySet<JourneyTrackingListener>()
    private val checkingOut = ConcurrentHashMap<TrackerId, TrackerImpl>()

    init {
        flushingEventBroadcast.register(CHECKOUT_SENT, TRACKER_NOT_ACTIVE) { action, trackerId ->
            val tracker = checkingOut.remove(trackerId) ?: return@register
            if (action == CHECKOUT_SENT) {
                close(tracker, trackerId)
            } else {
                val exception = TrackerException(TrackerException.ErrorType.TRACKER_NOT_ACTIVE, "tracker $trackerId takes no events")
                listeners.forEach { it.onTrackerException(tracker, exception) }
            }
        }
    }

    /** The tracker that ran on another device is gone; this manager holds none of another device's trackers. */
    override fun onNotFound() {}

    fun addListener(listener: JourneyTrackingListener) {
        listeners += listener
    }

    /** A tracker the server has not opened has no id and nothing to check out. */
    fun checkOut(tracker: TrackerImpl, reason: CheckoutReason, at: ClockOffset) {
        val trackerId = tracker.trackerId ?: return
        checkingOut[trackerId] = tracker
        val source = if (reason == CheckoutReason.USER_ACTION) TrackingEventSource.USER else TrackingEventSource.APP
        sdkScope.launch(dispatcherProvider.ioDispatcher) {
            eventsSqliteAdapter.insertEvent(trackerId, CheckoutEvent(source, at, reason))
            listeners.forEach { it.onTrackerStateChanged(tracker, tracker.trackerData, TrackerState.CLOSING) }
        }
    }

    private fun close(tracker: TrackerImpl, trackerId: TrackerId) {
        sdkScope.launch(dispatcherProvider.ioDispatcher) {
            eventsSqliteAdapter.insertEvent(trackerId, CloseEvent(TrackingEventSource.APP, serverClock.now()))
            tracker.close(JourneyTracking.ClosingSource.APP)
            listeners.forEach { it.onTrackerStateChanged(tracker, tracker.trackerData, TrackerState.CLOSED) }
        }
    }

    private companion object {
        const val CHECKOUT_SENT = "com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT"
        const val TRACKER_NOT_ACTIVE = "com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE"
    }
}
