package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.services.tracking.TrackersManager

/** Hands a tracker's check-out to the trackers manager, at the server clock's time. */
internal class TrackerCoordinator(
    private val trackersManager: TrackersManager,
    private val serverClock: ServerClock,
) {
    fun checkOut(tracker: TrackerImpl, reason: CheckoutReason) =
        trackersManager.checkOut(tracker, reason, serverClock.now())
}
