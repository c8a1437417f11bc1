/*
 * Builds a named tracking event that carries a JSON object of attributes, serialized with the type
 * name "data". The source and ClockOffset timestamp go to TrackingEvent's constructor.
 */
package com.zalririx.sdk.internal.domains

import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.domains.events.TrackingEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A free-form analytics event: a name and its attributes.
 */
@Serializable
@SerialName("data")
internal class DataEvent : TrackingEvent {
    val name: String
    val attributes: JsonObject

    constructor(
        name: String,
        attributes: JsonObject,
        source: TrackingEventSource,
        timestamp: ClockOffset
    ) : super(source, timestamp) {
        this.name = name
        this.attributes = attributes
    }
}
