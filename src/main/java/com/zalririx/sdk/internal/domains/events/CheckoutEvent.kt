package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.TrackingEventSource
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A tracker's check-out (the [com.zalririx.sdk.internal.domains.TrackingEventType.CHECKOUT] event),
 * with why it checks out; serialized under the type name "checkout".
 */
@Serializable
@SerialName("checkout")
internal class CheckoutEvent : TrackingEvent {

    @SerialName("reason")
    val reason: CheckoutReason

    constructor(source: TrackingEventSource, timestamp: ClockOffset, reason: CheckoutReason) : super(source, timestamp) {
        this.reason = reason
    }
}
