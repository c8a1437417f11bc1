package com.cytadex.itinerary

import android.os.Parcel
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.itinerary.model.leg.TransitLineLeg
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.commons.utils.collections.CollectionHashMap
import com.cytadex.metroentities.MetroEntityIndex
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitLineGroup
import com.cytadex.transit.TransitStop
import com.tranzmate.cytadex.protocol.common.MVLatLon
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.tripplanner.MVLineLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVTime
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineAlternative
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLegDepartureTimes
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToMultiLineLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkingInstruction
import model.MetroEntityItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ByteArraySerializer

@RunWith(AndroidJUnit4::class)
class ItineraryProtocolTest {

    private val home = MVLocationDescriptor(MVLatLon(32_070_000, 34_770_000), MVLocationType.LatLon)
    private val central = TransitStop(ServerId(11), "Central", LatLonE6(32_080_000, 34_780_000), emptyList())
    private val harbour = TransitStop(ServerId(12), "Harbour", LatLonE6(32_090_000, 34_790_000), emptyList())
    private val line7 = TransitLine(ServerId(7))
    private val index = MetroEntityIndex(CollectionHashMap.HashSetHashMap<MetroEntityType, MetroEntityItem>().apply {
        addAllValues(MetroEntityType.TRANSIT_STOP, listOf(central, harbour))
        addValue(MetroEntityType.TRANSIT_LINE_GROUP, TransitLineGroup(ServerId(70), 0, listOf(line7)))
    })

    private fun departures(vararg times: Long) =
        MVWaitToLineLegDepartureTimes(times.first(), times.map { MVTime(it - 60_000, it) })

    /** Walk to Central, wait there for line 7 or line 9, ride line 7 to the Harbour. */
    private fun serverItinerary(): MVTripPlanItinerary {
        val walk = MVWalkLeg(MVTime(1_000_000, 1_300_000), home,
            MVLocationDescriptor(MVLatLon(32_080_000, 34_780_000), MVLocationType.Stop).setId(11))
            .setInstructions(listOf(MVWalkingInstruction("Turn left on Herzl", 250)))
        val wait = MVWaitToMultiLineLeg().setWaitAtStopId(11).setDepartOnStopId(12).setAlternatives(listOf(
            MVWaitToLineAlternative(MVTime(1_300_000, 1_500_000), 7, departures(1_900_000, 1_500_000), false),
            MVWaitToLineAlternative(MVTime(1_300_000, 1_600_000), 9, departures(1_600_000), false)))
        val ride = MVLineLeg(MVTime(1_500_000, 2_100_000), 7, listOf(11, 12))
        return MVTripPlanItinerary().setGuid("itinerary-1").setLegs(listOf(
            MVTripPlanLeg.walkLeg(walk), MVTripPlanLeg.waitToMultiLineLeg(wait), MVTripPlanLeg.lineLeg(ride)))
    }

    private fun assertDecoded(itinerary: Itinerary) {
        assertEquals("itinerary-1", itinerary.id)
        assertEquals(listOf(Leg.TYPE_WALK, Leg.TYPE_WAIT_TO_MULTI_TRANSIT_LINES, Leg.TYPE_TRANSIT_LINE), itinerary.legs.map { it.type })
        val walk = itinerary.firstLeg as WalkLeg
        assertEquals(LatLonE6(32_070_000, 34_770_000), walk.origin.location)
        assertEquals("Turn left on Herzl", walk.instructions.single().text)
        val wait = itinerary.legs[1] as WaitToMultiTransitLinesLeg
        assertEquals(listOf(7, 9), wait.waitLegs.map { it.lineRef.serverId.id })
        // The first ranked line gives the leg its times; its departures are put in order.
        assertEquals(1_500_000L, wait.endTime.timeMillis)
        assertEquals(listOf(1_500_000L, 1_900_000L), wait.firstWaitLeg.schedule.times.map { it.timeMillis })
        assertEquals(ServerId(12), wait.firstWaitLeg.dropOffStopRef.serverId)
        val ride = itinerary.lastLeg as TransitLineLeg
        assertEquals(ServerId(12), ride.destination.id)
        assertEquals(2_100_000L, ride.endTime.time)
        assertNull(ride.intermediateType)
    }

    @Test
    fun anItineraryIsDecodedFromTheTripPlannerAnswerWithItsStopsAndDepartures() {
        val itinerary = ItineraryProtocol.convertItinerary(serverItinerary(), index)

        assertDecoded(itinerary)
        assertEquals("Harbour", itinerary.lastLeg.destination.name)
        assertEquals(harbour, (itinerary.lastLeg as TransitLineLeg).stops.last().get())
        // Line 9 is not among the fetched entities: its wait keeps an unresolved reference.
        assertEquals(listOf(line7, null), (itinerary.legs[1] as WaitToMultiTransitLinesLeg).waitLegs.map { it.lineRef.get() })
    }

    @Test
    fun aStoredOrParcelledItineraryKeepsItsLegsWithItsEntitiesToResolve() {
        val itinerary = ItineraryProtocol.convertItinerary(serverItinerary(), index)

        val stored = ByteArraySerializer.fromBytes(ByteArraySerializer.toBytes(itinerary, Itinerary.SERIALIZER), Itinerary.DESERIALIZER)
        assertDecoded(stored)
        assertNull((stored.lastLeg as TransitLineLeg).stops.last().get())

        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(itinerary, 0)
            parcel.setDataPosition(0)
            assertDecoded(parcel.readParcelable(Itinerary::class.java.classLoader)!!)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun anAnswerWithAnUnknownStopALegOfNoKindOrNoLegsIsRejected() {
        val unknownStop = serverItinerary().apply { legs[2].lineLeg.stopIds = listOf(11, 13) }
        assertThrows(IllegalArgumentException::class.java) { ItineraryProtocol.convertItinerary(unknownStop, index) }
        val noKind = serverItinerary().apply { legs[0] = MVTripPlanLeg() }
        assertThrows(IllegalArgumentException::class.java) { ItineraryProtocol.convertItinerary(noKind, index) }
        val noLegs = serverItinerary().apply { unsetLegs() }
        assertThrows(IllegalArgumentException::class.java) { ItineraryProtocol.convertItinerary(noLegs, index) }
    }
}
