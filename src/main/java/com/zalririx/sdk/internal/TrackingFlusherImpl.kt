package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.WorkScheduler

/**
 * Starts and ends the flushing of a tracker's stored events as the journey's tracker starts and
 * closes: a started tracker's events are flushed at once and then every [INTERVAL] (the flushing
 * worker plans each next round); a tracker the app closed is flushed at once, and the worker ends
 * the rounds with the late-event flush once its close is through; an aborted tracker's flushing
 * is called off. A tracker that checks out (closing) and, while a tracker runs, the app's passing
 * into the background have its events flushed at once.
 */
internal class TrackingFlusherImpl(
    private val workScheduler: WorkScheduler,
    private val flushScheduler: TrackingScheduler,
    lifeCycleMonitor: LifeCycleMonitor,
    tracker: TrackerCoordinator,
) : TrackerListener {

    @Volatile
    private var running: TrackerId? = null

    init {
        lifeCycleMonitor.addListener(object : LifeCycleListener<LifeCycleEvent> {
            override fun onLifeCycleEvent(event: LifeCycleEvent) {
                if (event.lifeCycleState == LifeCycleEvent.LifeCycleState.PASSIVATED) {
                    running?.let { workScheduler.scheduleFlushing(it, INTERVAL) }
                }
            }
        })
        // a tracker's check-out, stored as it starts closing, goes out at once
        tracker.addTrackerListener(object : JourneyTrackingListener {
            override fun onTrackerStateChanged(tracker: Tracker, trackerData: TrackerDataX, trackerState: TrackerState) {
                if (trackerState == TrackerState.CLOSING) tracker.trackerId?.let { workScheduler.scheduleFlushing(it, INTERVAL) }
            }

            override fun onTrackerException(tracker: Tracker, e: TrackerException) {}

            override fun onTrackerWarning(trackerWarning: TrackerWarning) {}
        })
    }

    override fun onStarted(trackerId: TrackerId) {
        running = trackerId
        workScheduler.scheduleFlushing(trackerId, INTERVAL)
    }

    override fun onStopped(trackerId: TrackerId) {
        stop(trackerId)
        workScheduler.scheduleFlushing(trackerId, INTERVAL)
    }

    override fun onAborted(trackerId: TrackerId) {
        stop(trackerId)
        flushScheduler.cancelAll()
    }

    private fun stop(trackerId: TrackerId) {
        if (running == trackerId) running = null
    }

    private companion object {
        /** The flushing worker's own default interval between rounds. */
        val INTERVAL: Duration = Duration.ofMillis(30_000L)
    }
}
