package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.PositionEvent
import com.zalririx.sdk.internal.services.tracking.TrackersManager

/**
 * Hands a tracker's check-out to the trackers manager, at the server clock's time, and keeps the
 * latest position that its [TrackerPositionListener] hands on.
 */
internal class TrackerCoordinator(
    private val trackersManager: TrackersManager,
    private val serverClock: ServerClock,
) {
    fun checkOut(tracker: TrackerImpl, reason: CheckoutReason) =
        trackersManager.checkOut(tracker, reason, serverClock.now())

    @Volatile
    var lastPosition: PositionEvent? = null
        private set

    fun onPosition(event: PositionEvent) {
        lastPosition = event
    }
}
