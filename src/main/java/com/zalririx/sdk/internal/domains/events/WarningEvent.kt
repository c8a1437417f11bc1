/*
 * Defines a serializable "warning" tracking event that is always app-sourced, with timing taken
 * from a ClockOffset.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("warning")
@Serializable
internal class WarningEvent : TrackingEvent {
    constructor(timestamp: ClockOffset) : super(TrackingEventSource.APP, timestamp)
}
