package com.zalririx.sdk.api.services.tracking

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.trackerclientoptions.BeOutPollingIntervalTrackerClientOption

/**
 * A journey being tracked; its id is known once the server has opened it.
 */
interface Tracker {
    val trackerId: TrackerId?

    /** Set when the server counts down this tracker's be-out: how often its status is asked for. */
    val beOutPolling: BeOutPollingIntervalTrackerClientOption? get() = null

    fun isCountdown(): Boolean = beOutPolling != null

    fun countdownDuration(): Duration = beOutPolling?.interval ?: BeOutPollingIntervalTrackerClientOption.DEFAULT_POLL_INTERVAL
}
