package com.cytadex.data.tripplan.itinerary.utils

import android.util.SparseArray
import app.datastore.MultiProcessDataStore
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.ObjectDataStoreSerializer
import com.cytadex.core.model.image.BarcodeImage
import com.cytadex.core.model.image.PersistentImageSet
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.data.geo.GeocodingRepository
import com.cytadex.data.gtfs.TransitType
import com.cytadex.data.gtfs.collection.GtfsDataCollection
import com.cytadex.data.gtfs.collection.GtfsDataCollectionRepository
import com.cytadex.data.gtfs.collection.GtfsDataIds
import com.cytadex.data.gtfs.utils.MissingEntityException
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.tripplan.itinerary.DefaultItinerariesRepository
import com.cytadex.data.tripplan.itinerary.DefaultItineraryEntitiesRepository
import com.cytadex.data.tripplan.itinerary.ItineraryBridge
import com.cytadex.data.tripplan.itinerary.ItineraryCache
import com.cytadex.data.tripplan.itinerary.local.DefaultItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.model.ItineraryId
import com.cytadex.data.tripplan.model.leg.CustomLegLocation
import com.cytadex.data.tripplan.model.leg.StopLegLocation
import com.cytadex.data.tripplan.raw.DefaultRawItineraryEntitiesRepository
import com.cytadex.data.tripplan.raw.local.RawItineraryEntitiesLocalDataSource
import com.tranzmate.cytadex.protocol.common.MVLatLon
import com.tranzmate.cytadex.protocol.common.MVLocationDescriptor
import com.tranzmate.cytadex.protocol.common.MVLocationType
import com.tranzmate.cytadex.protocol.tripplanner.MVLineLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVTime
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanItinerary
import com.tranzmate.cytadex.protocol.tripplanner.MVTripPlanLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineAlternative
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToLineLegDepartureTimes
import com.tranzmate.cytadex.protocol.tripplanner.MVWaitToMultiLineLeg
import com.tranzmate.cytadex.protocol.tripplanner.MVWalkLeg
import entities.ItineraryEntities
import itinerary.raw.RawItineraryEntities
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import leg.TransitLineLeg
import metro.TransitLine2
import metro.TransitStop
import metro.TransitStopAmenities
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.ObjectSerializer
import tripplan.legs.WaitToMultiTransitLinesLeg2
import tripplan.legs.WaitToTransitLineLeg2
import tripplan.legs.WalkLeg2

/** A search's server itinerary is kept, resolved against the GTFS data its legs name, and read back. */
// The itinerary store's DataStore reads android.os.Build, so the test runs on Robolectric.
@RunWith(RobolectricTestRunner::class)
class FullTripPlanUtilsTest {

    private val busType = TransitType("5", "r", "en", "bus", 0, "Bus", BarcodeImage("bus"), TransitType.VehicleType.BUS, TransitType.ViewType.DEFAULT)

    private fun stop(id: String, latitude: Int) = TransitStop("5", "r", "en", id, "Stop $id", null, null, PersistentImageSet(SparseArray()),
        LatLonE6(latitude, 1), emptyList(), emptyList(), emptyList(), emptyList(), busType, TransitStopAmenities(0))

    private val stops = listOf(stop("11", 10), stop("12", 20)).associateBy { MetroEntityId(it.metroId, it.id) }
    private val line = TransitLine2("5", "r", "en", "7", "North", "South", null, null)

    /** The metro's entities, each given only when its id was asked for. */
    private val gtfs = object : GtfsDataCollectionRepository {
        override suspend fun getGtfsDataCollection(gtfsDataIds: GtfsDataIds): GtfsDataCollection {
            fun <T> asked(all: Map<MetroEntityId, T>, ids: Map<String, Set<String>>) = all.filterKeys { ids[it.metroId].orEmpty().contains(it.id) }
            return GtfsDataCollection(emptyMap(), emptyMap(), emptyMap(), emptyMap(),
                asked(mapOf(MetroEntityId("5", "7") to line), gtfsDataIds.transitLineIds), emptyMap(), emptyMap(),
                asked(stops, gtfsDataIds.transitStopIds), emptyMap(), emptyMap(), emptyMap())
        }
    }

    private val noTaxis = object : TaxiConfig {
        override suspend fun getTaxiConfiguration(metroId: String) = throw AssertionError("no taxi leg")
    }

    private val noAddress = object : GeocodingRepository {
        override suspend fun getForwardGeocodingResult(metroId: String, addressName: String) = throw AssertionError()
        override suspend fun getReverseGeocodingResult(coordinates: LatLonE6) = throw AssertionError("the place has a caption")
    }

    /** The older model's decoding, reduced to the guid it read. */
    private val bridge = object : ItineraryBridge {
        override suspend fun decodeItinerary(itinerary: MVTripPlanItinerary): Any = itinerary.guid
    }

    private val noRawStore = object : RawItineraryEntitiesLocalDataSource {
        override suspend fun saveRawItineraryEntities(entities: RawItineraryEntities) = throw AssertionError()
        override suspend fun getRawItineraryEntities(requestId: String): RawItineraryEntities? = null
    }

    private fun time(start: Long, end: Long) = MVTime(start, end)

    private fun serverItinerary(guid: String, lineStops: List<Int>) = MVTripPlanItinerary().apply {
        this.guid = guid
        setSectionId(3)
        legs = listOf(
            MVTripPlanLeg.walkLeg(MVWalkLeg(time(1_000, 61_000),
                MVLocationDescriptor(MVLatLon(5, 1), MVLocationType.LatLon).apply { caption = "Home" },
                MVLocationDescriptor(MVLatLon(10, 1), MVLocationType.Stop).setId(11))),
            MVTripPlanLeg.waitToLineLeg(MVWaitToLineLeg(time(61_000, 121_000), 7, 11, 12,
                MVWaitToLineLegDepartureTimes(121_000, listOf(time(0, 121_000), time(0, 181_000))), false, 5)),
            MVTripPlanLeg.lineLeg(MVLineLeg(time(121_000, 301_000), 7, lineStops)),
            MVTripPlanLeg.waitToMultiLineLeg(MVWaitToMultiLineLeg().setWaitAtStopId(12).setDepartOnStopId(11).setMetroId(5)
                .setAlternatives(listOf(MVWaitToLineAlternative(time(301_000, 361_000), 7, null, true))))
        )
    }

    private fun entitiesRepository(directory: File, scope: CoroutineScope): DefaultItineraryEntitiesRepository {
        @Suppress("UNCHECKED_CAST")
        val adapter = ItineraryEntities.Companion as ObjectSerializer<ItineraryEntities?>
        val stores = MultiProcessDataStore({ directory }, ObjectDataStoreSerializer(adapter, adapter), null, { emptyList() }, scope)
        return DefaultItineraryEntitiesRepository(DefaultItineraryEntitiesLocalDataSource(stores))
    }

    @Test
    fun aServerItineraryIsResolvedKeptAndBuiltAgainFromItsStoredLegs() = runBlocking {
        val directory = Files.createTempDirectory("itineraries").toFile()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val entities = entitiesRepository(directory, scope)
        val raw = DefaultRawItineraryEntitiesRepository(noRawStore)
        val collector = ItineraryDataCollector(gtfs, noTaxis)
        val cache = ItineraryCache()
        val decoder = FullTripPlanUtils(entities, raw, collector, ItineraryCacheUtils(cache), ItineraryGeoUtils(noAddress), ItineraryEntityConverter(bridge))

        val itinerary = decoder.decode(serverItinerary("g1", listOf(11, 12)), false)

        assertEquals(ItineraryId(decoder.tripPlanId, "g1"), itinerary.itineraryId)
        assertEquals("3", itinerary.metadata.sectionId)
        val walk = itinerary.legs[0] as WalkLeg2
        assertEquals(CustomLegLocation(LatLonE6(5, 1), "Home", "Home", null), walk.startLocation)
        assertEquals(StopLegLocation(stops.getValue(MetroEntityId("5", "11")), null), walk.endLocation)
        val wait = itinerary.legs[1] as WaitToTransitLineLeg2
        assertEquals(line to listOf(121_000L, 181_000L), wait.waitToLine to wait.departuresInfo.times.map { it.timeMillis })
        assertEquals(stops.values.toList(), (itinerary.legs[2] as TransitLineLeg).stops)
        assertEquals(listOf(361_000L), (itinerary.legs[3] as WaitToMultiTransitLinesLeg2).primaryWaitLeg.departuresInfo.times.map { it.timeMillis })
        assertEquals("Home", itinerary.displayTitle)
        assertSame(itinerary, cache.itineraries[itinerary.itineraryId])
        assertEquals(listOf(itinerary), decoder.getDecodedItineraries().itineraries)

        // The itineraries repository builds the same itinerary from the kept legs and bytes.
        val repository = DefaultItinerariesRepository(entities, raw, collector, ItineraryEntityConverter(bridge))
        val again = repository.getItinerary(itinerary.itineraryId)!!
        assertEquals(itinerary.legs to "g1", again.legs to again.oldItinerary)

        // The kept legs of each kind are written to the search's store and read back as they were.
        val stored = entities.persistItineraryEntities(decoder.tripPlanId)!!
        scope.coroutineContext[Job]!!.cancelAndJoin()
        val reopened = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        assertEquals(stored, entitiesRepository(directory, reopened).getItineraryEntities(decoder.tripPlanId))
        reopened.cancel()

        // A stop that the metro's data lacks fails the itinerary.
        assertThrows(MissingEntityException::class.java) {
            runBlocking { decoder.decode(serverItinerary("g2", listOf(11, 13)), false) }
        }
        Unit
    }
}
