/*
 * Wraps a Long as an Instant and is serialized through InstantSerializer2 instead of a generated
 * serializer.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.InstantSerializer2
import kotlinx.serialization.Serializable

@Serializable(with = InstantSerializer2::class)
data class InstantRest(val value: Long) : Instant {
    /**
     * The value is returned unchanged, so it must already be epoch milliseconds.
     */
    override fun toEpochMilli(): Long {
        return value
    }
}
