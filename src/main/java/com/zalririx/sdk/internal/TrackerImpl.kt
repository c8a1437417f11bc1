package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.TrackerId

/** The journey's tracker, opened by the server, with how long it may stay idle (none: the default). */
internal class TrackerImpl(
    override val trackerId: TrackerId?,
    private val idleTimeout: Duration? = null,
) : Tracker {
    fun idleTimeout(): Duration? = idleTimeout
}
