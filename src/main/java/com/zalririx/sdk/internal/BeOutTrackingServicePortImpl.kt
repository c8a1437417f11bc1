package com.zalririx.sdk.internal

import android.util.Log
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.beout.BeOutAbortReason
import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.TrackerWarning
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.services.tracking.TrackersManager
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX

/**
 * The be-out service's side of the tracking: it hears the trackers' state changes as the journey's
 * state, performs a planned check-out by checking the tracking tracker out for `beOut` (the
 * trackers manager stores it with its events for the flushing worker to send), and logs the rest.
 */
internal class BeOutTrackingServicePortImpl(
    private val trackersManager: TrackersManager,
    private val journeyTracking: TrackerCache,
    private val serverClock: ServerClock
) : BeOutEventHandler {

    override fun register(onNotify: EventCallback2) {
        trackersManager.addListener(object : JourneyTrackingListener {
            override fun onTrackerStateChanged(tracker: Tracker, trackerData: TrackerDataX, trackerState: TrackerState) =
                onNotify.onEvent(journeyTracking.trackingController.currentJourneyState())

            override fun onTrackerException(tracker: Tracker, e: TrackerException) =
                onNotify.onEvent(journeyTracking.trackingController.currentJourneyState())

            override fun onTrackerWarning(trackerWarning: TrackerWarning) {}
        })
    }

    override suspend fun flushEvents(): Any {
        val state = journeyTracking.trackingController.currentJourneyState()
        if (state is TrackingState2.TrackingState) {
            trackersManager.checkOut(state.tracker as TrackerImpl, CheckoutReason.BE_OUT, serverClock.now())
        }
        return Unit
    }

    override fun onInstantReceived(instant: Instant) = setToken("check-out planned at $instant")

    override fun abort(reason: BeOutAbortReason) = setToken("check-out called off: $reason")

    override fun sendNotification(payload: BeOutNotificationPayload) = setToken("pushed status $payload")

    override fun notify(payload: BeOutNotificationPayload) = setToken("polled status $payload")

    override fun setToken(token: String) {
        Log.d(TAG, token)
    }

    private companion object {
        const val TAG = "BeOutTracking"
    }
}
