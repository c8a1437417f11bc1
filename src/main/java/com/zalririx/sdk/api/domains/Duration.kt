/*
 * Wraps one millisecond count; each operation builds a new Duration, and equality and ordering
 * both follow that count.
 */
package com.zalririx.sdk.api.domains

import android.os.SystemClock

/**
 * A signed span of time in milliseconds.
 */
data class Duration(private val millis: Long) : Comparable<Duration> {
    companion object {
        @JvmStatic
        fun ofMillis(millis: Long): Duration = Duration(millis)
        @JvmStatic
        fun zero(): Duration = Duration(0L)
        /**
         * between gives end minus start, so an end before the start is negative: 5000 to 3000
         * gives -2000.
         */
        @JvmStatic
        fun between(start: Instant, end: Instant): Duration = Duration(end.toEpochMilli() - start.toEpochMilli())
        /** Time since boot, counting deep sleep. */
        @JvmStatic
        fun elapsedRealtime(): Duration = Duration(SystemClock.elapsedRealtime())
    }

    fun toMillis(): Long = millis
    fun add(other: Duration): Duration = Duration(millis + other.millis)
    fun subtract(other: Duration): Duration = Duration(millis - other.millis)
    fun abs(): Duration = if (millis < 0) Duration(-millis) else this
    /**
     * Orders by the signed count, so -2000 sorts before zero.
     */
    override fun compareTo(other: Duration): Int = millis.compareTo(other.millis)
}
