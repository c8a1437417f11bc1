/*
 * Decodes a JSON leg list with the SDK's JSON settings and its leg-list serializer. A leg of an
 * unknown type is dropped, and a transport type the enum lacks maps to UNKNOWN.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.journey.v3.JourneyNonPTLeg
import com.zalririx.sdk.api.domains.journey.v3.NonPTTransportType
import org.junit.Assert.assertEquals
import org.junit.Test

class JourneyLegListTest {

    @Test
    fun legsOffPublicTransportDecodeTheirTransportTypeAndUnknownLegsAreSkipped() {
        // Three legs go in and two come out, the "Teleport" one being skipped. "scooter" is not in
        // the enum.
        val legs = JsonConverterFactoryProvider.json().decodeFromString(JourneyLegListSerializer, """[
            {"type": "NonPT", "startTime": "2024-01-02T03:04:05.000Z", "endTime": "2024-01-02T03:14:05.000Z",
             "transportType": "pedestrian"},
            {"type": "Teleport", "startTime": "2024-01-02T03:14:05.000Z"},
            {"type": "NonPT", "startTime": "2024-01-02T04:00:00.000Z", "endTime": "2024-01-02T04:30:00.000Z",
             "transportType": "scooter"}
        ]""").map { it as JourneyNonPTLeg }

        assertEquals(listOf(NonPTTransportType.PEDESTRIAN, NonPTTransportType.UNKNOWN), legs.map { it.transportType })
        // 03:04:05 to 03:14:05 is ten minutes: 600,000 ms.
        assertEquals(600_000L, legs[0].endTime.toEpochMilli() - legs[0].startTime.toEpochMilli())
    }
}
