/*
 * Defines an app-sourced tracking event whose only data is its timestamp, serialized with the type
 * name "ticketClosed" so decoders can tell it apart.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ticketClosed")
internal class TicketClosedEvent : TrackingEvent {
  constructor(timestamp: ClockOffset) : super(TrackingEventSource.APP, timestamp)
}
