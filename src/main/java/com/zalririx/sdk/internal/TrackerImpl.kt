package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.trackerclientoptions.BeOutPollingIntervalTrackerClientOption
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataPreCheckIn
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataX

/**
 * The journey's tracker, opened by the server, with how long it may stay idle (none: the default),
 * its state and its data; a check-out puts it in [TrackerState.CHECKOUT] for the reason given and
 * goes to the server through its [coordinator].
 */
internal class TrackerImpl(
    override val trackerId: TrackerId?,
    private val idleTimeout: Duration? = null,
    private val coordinator: TrackerCoordinator? = null,
    override val beOutPolling: BeOutPollingIntervalTrackerClientOption? = null,
) : Tracker {
    var trackerState: TrackerState = TrackerState.TRACKING
        private set

    var trackerData: TrackerDataX = TrackerDataPreCheckIn
        private set

    var checkoutReason: CheckoutReason? = null
        private set

    fun idleTimeout(): Duration? = idleTimeout

    fun updateTrackerData(data: TrackerDataX) {
        trackerData = data
    }

    fun checkOut(reason: CheckoutReason) {
        checkoutReason = reason
        trackerState = TrackerState.CHECKOUT
        coordinator?.checkOut(this, reason)
    }

    /** The server has closed the tracker; [closingSource] closed it. */
    fun close(closingSource: JourneyTracking.ClosingSource) {
        trackerData = TrackerData(closingSource = closingSource, trackerId = trackerId)
        trackerState = TrackerState.CLOSED
    }
}
