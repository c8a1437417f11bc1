/*
 * Base type for serializable tracking events: each records its source, an event timestamp, which
 * clock produced it, and the device time at creation, plus a local storage id kept out of
 * serialization.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.InstantSerializer
import com.zalririx.sdk.internal.SystemInstantClock
import com.zalririx.sdk.internal.TimeSource
import com.zalririx.sdk.internal.domains.ClockSource
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal abstract class TrackingEvent(
    val source: TrackingEventSource,
    @Serializable(with = InstantSerializer::class)
    val timestamp: Instant,
    val clockSource: ClockSource,
    @Serializable(with = InstantSerializer::class)
    val deviceTimestamp: Instant) {

    // Local storage id, not part of the serialized form
    @Transient
    var persistenceId: Long = 0L

    /**
     * Subclasses pass a ClockOffset, so timestamp comes from the offset while deviceTimestamp is
     * read from the system clock at construction.
     */
    constructor(source: TrackingEventSource, time: ClockOffset): this(source,
        time.instant(), when(time.timeSource()) {
            // Only the two server time sources map to server ClockSource values; any other falls
            // back to CLIENT.
            TimeSource.SERVER_CLOCK -> ClockSource.CLIENT_SERVER
            TimeSource.OFFSET_SERVER_CLOCK -> ClockSource.CLIENT_SERVER_FIXED_OFFSET
            else -> ClockSource.CLIENT
        }, SystemInstantClock().now())
}
