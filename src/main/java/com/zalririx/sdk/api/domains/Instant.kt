/*
 * Models a point in time as epoch milliseconds; the factories return InstantRest, and the default
 * arithmetic and ordering all work on toEpochMilli, so an implementer supplies only that method.
 */
package com.zalririx.sdk.api.domains

import com.zalririx.sdk.internal.domains.InstantRest

interface Instant : Comparable<Instant> {
    companion object {
        @JvmStatic
        fun now(): Instant = ofEpochMilli(System.currentTimeMillis())
        @JvmStatic
        fun ofEpochMilli(epochMilli: Long): Instant = InstantRest(epochMilli)
    }

    fun toEpochMilli(): Long

    /**
     * Shifts by the duration's milliseconds, so 1000 plus 500 ms gives 1500; plus delegates here.
     */
    fun add(duration: Duration): Instant = ofEpochMilli(toEpochMilli() + duration.toMillis())
    operator fun plus(duration: Duration): Instant = add(duration)
    fun subtract(duration: Duration): Instant = ofEpochMilli(toEpochMilli() - duration.toMillis())
    fun durationTo(other: Instant): Duration = Duration.between(this, other)
    fun isAfter(other: Instant): Boolean = toEpochMilli() > other.toEpochMilli()
    fun isBefore(other: Instant): Boolean = toEpochMilli() < other.toEpochMilli()
    override fun compareTo(other: Instant): Int = toEpochMilli().compareTo(other.toEpochMilli())
}
