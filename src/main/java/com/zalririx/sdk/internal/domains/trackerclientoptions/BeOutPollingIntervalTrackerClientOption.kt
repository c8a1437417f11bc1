package com.zalririx.sdk.internal.domains.trackerclientoptions

import com.zalririx.sdk.api.domains.Duration

/**
 * A tracker whose be-out the server counts down: the SDK asks for its be-out status every
 * [interval] while the journey is tracked.
 */
data class BeOutPollingIntervalTrackerClientOption(val interval: Duration = DEFAULT_POLL_INTERVAL) {
    companion object {
        val DEFAULT_POLL_INTERVAL: Duration = Duration.ofMillis(30_000L)
    }
}
