/*
 * A tracking event with no fields of its own, marking a heartbeat with only its source and
 * timestamp.
 */
package com.zalririx.sdk.internal.domains.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource

@Serializable
@SerialName("heartbeat")
internal class HeartbeatEvent : TrackingEvent {
    constructor(source: TrackingEventSource, timestamp: ClockOffset) : super(source, timestamp)
}
