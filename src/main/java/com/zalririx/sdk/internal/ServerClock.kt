package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant

/**
 * Server time, synced from the SDK server and kept with the monotonic clock.
 */
interface ServerClock {
    companion object {
        /** Accuracy of a sync through the API; smaller differences are not deviations. */
        @JvmStatic
        val syncAccuracy: Duration = Duration.ofMillis(1000L)
    }

    fun now(): ClockOffset
    fun serverOffset(): Duration
    fun sync()
    fun isSynced(): Boolean
    fun timeAt(elapsedRealtimeMs: Duration): ClockOffset
    fun isDeviating(timeToCompare: Instant): Boolean
}
