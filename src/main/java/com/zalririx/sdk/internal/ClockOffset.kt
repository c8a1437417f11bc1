package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant

/**
 * An instant together with the clock it was read from.
 */
data class ClockOffset(val source: TimeSource, val time: Instant) {
    fun instant(): Instant = time
    fun timeSource(): TimeSource = source
}
