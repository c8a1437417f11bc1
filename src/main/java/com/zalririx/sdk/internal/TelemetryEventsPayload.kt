/*
 * Serializable wrapper around a telemetry event list whose equality and hash depend only on that
 * list.
 */
package com.zalririx.sdk.internal

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, and the text from toString, use the TelemetryEventsRest name rather than this
 * class name, so the serialized type name stays that string.
 */
@Serializable
@SerialName("com.zalririx.sdk.internal.adapters.https.adapters.TelemetryEventsRest")
internal class TelemetryEventsPayload(
    val events: List<TelemetryEventRest>
) {

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is TelemetryEventsPayload -> false
            // Equality follows List equality, so the same events in the same order compare equal.
            events != other.events -> false
            else -> true
        }

    override fun hashCode(): Int = events.hashCode()

    override fun toString(): String {
        return "TelemetryEventsRest(events=$events)"
    }
}
