/*
 * Records whether the event came from a checkin and which time zone applied, on top of the source
 * and timestamp that every TrackingEvent carries.
 */
package com.zalririx.sdk.internal.domains.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource

@Serializable
@SerialName("clockInfo")
internal class ClockInfoEvent : TrackingEvent {
    /**
     * Serialized under the key fromCheckin, without the is prefix.
     */
    @SerialName("fromCheckin")
    val isFromCheckin: Boolean
    val timeZone: String

    constructor(
        isFromCheckin: Boolean,
        timeZone: String,
        source: TrackingEventSource,
        timestamp: ClockOffset
    ) : super(source, timestamp) {
        this.isFromCheckin = isFromCheckin
        this.timeZone = timeZone
    }
}
