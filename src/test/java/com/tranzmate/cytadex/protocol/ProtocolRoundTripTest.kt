/*
 * Writes a Thrift station info request with the binary protocol and reads it into an empty
 * instance. It then checks that the set fields match and that optional fields never assigned stay
 * unset.
 */
package com.tranzmate.cytadex.protocol

import com.tranzmate.cytadex.protocol.common.MVLatLon
import com.tranzmate.cytadex.protocol.common.MVRouteType
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBGetStationInfoRequest
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TBinaryProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ProtocolRoundTripTest {
    @Test
    fun aRequestReadsBackAsWrittenAndItsUnsetFieldsStayUnset() {
        // Built as the station info request builds its body: required fields in the constructor,
        // optional ones assigned and marked as set.
        val request = MVPTBGetStationInfoRequest(MVLatLon(32_085_300, 34_781_800), MVRouteType.Rail).apply {
            originStopId = 17
            setOriginStopIdIsSet(true)
            retryCounter = 2
            setRetryCounterIsSet(true)
        }
        val bytes = TSerializer(TBinaryProtocol.Factory()).serialize(request)
        // Deserialization fills this existing empty instance in place.
        val read = MVPTBGetStationInfoRequest()
        TDeserializer(TBinaryProtocol.Factory()).deserialize(read, bytes)

        assertEquals(request, read)
        assertEquals(MVRouteType.Rail, read.routeType)
        assertEquals(34_781_800, read.location.longitude)
        assertTrue(read.isSetOriginStopId())
        // The binary protocol does not write optional fields that are not set, so these fields
        // must read back as unset rather than as defaults.
        assertFalse(read.isSetDestinationStopId())
        assertFalse(read.isSetWifiScanResults())
    }
}
