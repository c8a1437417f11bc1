/*
 * Encodes a TicketOpenedEvent with the SDK's shared Json instance and reads back the wire fields.
 * The time comes out as an ISO-8601 UTC string with milliseconds. Each TimeSource maps to its own
 * clockSource name, and source is always app.
 */
package com.zalririx.sdk.internal.domains.events

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.JsonConverterFactoryProvider
import com.zalririx.sdk.internal.TimeSource
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackingEventTest {
    private val json = JsonConverterFactoryProvider.json()

    private fun encode(time: ClockOffset) =
        json.encodeToJsonElement(TicketOpenedEvent.serializer(), TicketOpenedEvent(time)).jsonObject

    @Test
    fun anEventCarriesItsTimeAndTheClockItWasReadFrom() {
        val server = encode(ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(1_600_000_000_250L)))
        // The 250 ms fraction of the epoch value is kept in the formatted string rather than
        // dropped.
        assertEquals("2020-09-13T12:26:40.250Z", server["timestamp"]!!.jsonPrimitive.content)
        assertEquals("CLIENT_SERVER", server["clockSource"]!!.jsonPrimitive.content)
        assertEquals("app", server["source"]!!.jsonPrimitive.content)

        // The instant does not affect clockSource: OFFSET_SERVER_CLOCK maps to
        // CLIENT_SERVER_FIXED_OFFSET and DEVICE_TIME maps to CLIENT.
        val shifted = encode(ClockOffset(TimeSource.OFFSET_SERVER_CLOCK, Instant.ofEpochMilli(0L)))
        assertEquals("CLIENT_SERVER_FIXED_OFFSET", shifted["clockSource"]!!.jsonPrimitive.content)
        assertEquals("CLIENT", encode(ClockOffset(TimeSource.DEVICE_TIME, Instant.ofEpochMilli(0L)))["clockSource"]!!.jsonPrimitive.content)
    }
}
