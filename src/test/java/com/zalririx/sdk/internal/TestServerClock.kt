package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant

/** A synced server clock that stands at [millis] until a test moves it on. */
class TestServerClock(var millis: Long = 1_000_000L) : ServerClock {
    override fun now() = ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(millis))
    override fun serverOffset() = Duration.zero()
    override fun sync() {}
    override fun isSynced() = true
    override fun timeAt(elapsedRealtimeMs: Duration) = now()
    override fun isDeviating(timeToCompare: Instant) = false
}
