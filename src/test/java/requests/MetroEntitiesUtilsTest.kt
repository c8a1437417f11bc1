/*
 * Checks MetroEntitiesUtils on sync entities after a Thrift compact round trip. A stop and a line
 * group are serialised and read back. Each is then mapped from its sync type to a metro entity
 * type and parsed into a transit model, whose id, location, lines, platforms and group links are
 * checked. The second test checks that parsing fails when the entity union holds a different kind
 * than the requested type.
 */
package requests

import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitLineGroup
import com.cytadex.transit.TransitStop
import com.tranzmate.cytadex.protocol.common.MVLatLon
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummary
import com.tranzmate.cytadex.protocol.gtfs.MVLineGroupSummaryType
import com.tranzmate.cytadex.protocol.gtfs.MVLineSummary
import com.tranzmate.cytadex.protocol.gtfs.MVPlatformLines
import com.tranzmate.cytadex.protocol.sync.MVStopMetadata
import com.tranzmate.cytadex.protocol.sync.MVSyncEntitiesListResponse
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import com.tranzmate.cytadex.protocol.sync.MVTripShape
import org.apache.thrift.TDeserializer
import org.apache.thrift.TSerializer
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class MetroEntitiesUtilsTest {

    @Test
    fun syncedEntitiesReadFromTheWireBecomeTransitModels() {
        // The location is in integer millionths of a degree: 34_781_800 stands for 34.7818°, and
        // the stop must keep that longitude unchanged.
        val stop = MVStopMetadata().setStopId(7).setStopName("Central")
            .setStopLocation(MVLatLon(32_085_300, 34_781_800))
            .setPlatformLines(listOf(MVPlatformLines().setLineIds(listOf(1, 2)).setName("A"),
                MVPlatformLines().setLineIds(listOf(2, 3))))
        val group = MVLineGroupSummary().setGroupId(40).setAgencyId(5).setType(MVLineGroupSummaryType.DIRECTIONAL)
            .setLineSummaries(listOf(MVLineSummary().setLineId(41)))
        val sent = MVSyncEntitiesListResponse().setResponses(listOf(
            MVSyncEntityResponse().setEntityType(MVSyncEntityType.StopGeographicObjects).setEntity(MVSyncedEntity.stopMetadata(stop)),
            MVSyncEntityResponse().setEntityType(MVSyncEntityType.LineGroup).setEntity(MVSyncedEntity.lineGroupSummary(group))))
        val read = MVSyncEntitiesListResponse()
        // The round trip makes parseEntity work on objects read from bytes, not on the instances
        // built above.
        TDeserializer(TCompactProtocol.Factory()).deserialize(read, TSerializer(TCompactProtocol.Factory()).serialize(sent))

        val items = read.responses.map {
            // The sync type is first mapped to a metro entity type, and parseEntity takes that
            // type together with the union.
            MetroEntitiesUtils.parseEntity(MetroEntitiesUtils.toMetroEntityType(it.entityType), it.entity)
        }

        // The items follow the order of the responses: the stop first, then the group.
        val transitStop = items[0] as TransitStop
        assertEquals(ServerId(7), transitStop.serverId)
        assertEquals(34_781_800, transitStop.location.longitudeE6)
        // The stop's lines are its platforms' lines once each; only the named platform is kept.
        assertEquals(listOf(ServerId(1), ServerId(2), ServerId(3)), transitStop.lineRefs.map { it.serverId })
        assertEquals(listOf("A"), transitStop.platforms.map { it.name })
        val lineGroup = items[1] as TransitLineGroup
        assertEquals(2, lineGroup.type)
        assertEquals(ServerId(5), lineGroup.agencyRef.serverId)
        // The line found by id 41 must point back to the group that holds it.
        assertEquals(lineGroup, lineGroup.getLine(ServerId(41))!!.lineGroup)
    }

    @Test
    fun anEntityOfAnotherKindThanItsTypeIsRefused() {
        // The union holds a trip shape, which is then asked to parse as a transit stop.
        val shape = MVSyncedEntity.mvTripShape(MVTripShape().setShapeId(3))

        assertThrows(RuntimeException::class.java) { MetroEntitiesUtils.parseEntity(MetroEntityType.TRANSIT_STOP, shape) }
    }
}
