/*
 * Checks DefaultHistoryTripPlansRepository over a real DataStore file. Reverse geocoding names any
 * coordinate "near" plus the coordinate text. The first test saves two searches, saves the first
 * again, looks them up, then stops the store and reopens the file to compare what was written. The
 * second test reads the history stream before and after a removal. Each store's scope is cancelled
 * and joined before the test ends or the file is reopened, because DataStore allows one active
 * store per file.
 */
package com.cytadex.data.tripplan.history

import androidx.datastore.core.DataStoreFactory
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.DefaultObjectDataStoreSerializer
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.geo.GeocodingRepository
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.data.tripplan.history.local.DefaultHistoryTripPlansLocalDataSource
import com.cytadex.data.tripplan.history.local.LocalTripHistory
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceLocationStep
import com.cytadex.data.tripplan.model.TripPlanRouteSequenceTransportStep
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import geocoding.GeocodingAddress
import geocoding.GeocodingResult
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The DataStore's file moves read android.os.Build, so the test runs on Robolectric.
@RunWith(RobolectricTestRunner::class)
class HistoryTripPlansRepositoryTest {

    /** Answers reverse lookups with the coordinates as the address. */
    private val geocoding = object : GeocodingRepository {
        // Throws, so only reverse lookups may be used.
        override suspend fun getForwardGeocodingResult(metroId: String, addressName: String) = throw UnsupportedOperationException()
        override suspend fun getReverseGeocodingResult(coordinates: LatLonE6): GeocodingResult {
            // The third argument is the name that the repository copies into an unnamed location.
            val address = GeocodingAddress(coordinates, "", "near $coordinates", "")
            return GeocodingResult(address, listOf(address))
        }
    }

    /**
     * Every location shares one coordinate and metro entity; only the name and the type vary.
     */
    private fun location(name: String?, type: LocationType) =
        TripPlanLocation(LatLonE6(32_100_000, 34_800_000), LocationSourceType.LOCATION_SEARCH, type, MetroEntityId("1", "7"), name)

    /**
     * An absent file reads as an empty history.
     */
    private fun store(file: File, scope: CoroutineScope) = DataStoreFactory.create(
        DefaultObjectDataStoreSerializer(LocalTripHistory, LocalTripHistory, LocalTripHistory(emptyList())), scope = scope
    ) { file }

    @Test
    fun aFinishedSearchIsStoredNewestFirstWithItsUnnamedEndNamed() = runBlocking {
        // A new temporary directory per test keeps runs from seeing each other's files.
        val file = File(Files.createTempDirectory("tripplan-history").toFile(), "history")
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val repository = DefaultHistoryTripPlansRepository(DefaultHistoryTripPlansLocalDataSource(store(file, scope)), geocoding)
        // This end has no name, so saving must fill one in from reverse geocoding.
        val here = location(null, LocationType.CURRENT)
        val there = location("Central station", LocationType.STOP)
        // The route sequence holds a location step and a transport step, so the stored params
        // check that both step kinds survive serialization.
        val params = TripPlanRequestParams(
            TripPlanRequestParams.Locations(here, there, listOf(
                TripPlanRouteSequenceLocationStep(there, TripPlanRouteSequenceLocationStep.Type.EXPLICIT),
                TripPlanRouteSequenceTransportStep(TripPlanTransportType.BUS),
            )),
            TripPlanTime(UtcTime(1_700_000_000_000), TripPlanTime.Type.ARRIVE, false),
            TripPlanRouteType.LEAST_WALKING,
            setOf(TripPlanTransportType.BUS, TripPlanTransportType.TRAIN),
            null,
        )
        val config = TripPlanConfig(listOf(TripPlanSection("3", TripPlanSection.SectionType.BICYCLE, null, "Bike", 5, true, null)))
        val first = HistoryTripPlan("request-1", UtcTime(1), params, config)
        // Differs from the first search only by its id, its timestamp and the default trip time.
        val second = HistoryTripPlan("request-2", UtcTime(2), params.copy(time = TripPlanTime.defaultTime()), config)
        repository.save(first)
        repository.save(second)
        // Saving a search again moves it to the front instead of keeping two entries.
        repository.save(first)
        // A stored search is read back by its id; an unknown id gives none.
        assertEquals(second.timestamp, repository.getHistoryTripPlan("request-2")?.timestamp)
        // An id that was never saved gives null instead of an error.
        assertEquals(null, repository.getHistoryTripPlan("request-3"))
        // The store must be stopped before the same file is opened again.
        scope.coroutineContext[Job]!!.cancelAndJoin()

        val reopened = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Reads the file's first emission directly, without the repository, so this checks what
        // was actually written.
        val stored = store(file, reopened).data.first().tripPlans
        reopened.coroutineContext[Job]!!.cancelAndJoin()
        // The expected name is "near " followed by the coordinates' string form, as the geocoding
        // answer gives it.
        val named = here.copy(name = "near ${here.latLon}")
        fun TripPlanRequestParams.withNamedOrigin() = copy(locations = locations.copy(origin = named))
        // The first search leads because its second save moved it to the front. Both origins carry
        // the geocoded name, and the named destination is unchanged.
        assertEquals(
            listOf(first.copy(requestParams = params.withNamedOrigin()), second.copy(requestParams = second.requestParams.withNamedOrigin())),
            stored
        )
        // Also checks that the section text survives the round trip.
        assertEquals(config.sections.single().text, stored.first().tripPlanConfig.sections.single().text)
    }

    @Test
    fun aSavedSearchShowsInTheHistoryStreamUntilRemoved() = runBlocking {
        // Uses its own file and scope, so the first test's history does not leak in.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val file = File(Files.createTempDirectory("tripplan-history").toFile(), "history")
        val repository = DefaultHistoryTripPlansRepository(DefaultHistoryTripPlansLocalDataSource(store(file, scope)), geocoding)
        val stop = location("Central station", LocationType.STOP)
        val params = TripPlanRequestParams(
            TripPlanRequestParams.Locations(stop, stop, emptyList()), TripPlanTime.defaultTime(),
            TripPlanRouteType.LEAST_WALKING, setOf(TripPlanTransportType.BUS), null,
        )
        repository.save(HistoryTripPlan("request-1", UtcTime(1), params, TripPlanConfig(emptyList())))
        repository.save(HistoryTripPlan("request-2", UtcTime(2), params, TripPlanConfig(emptyList())))
        // The stream's first emission lists the newest saved search first.
        assertEquals(listOf("request-2", "request-1"), repository.getHistoryTripPlans().first().map { it.id })
        repository.removeHistoryTripPlan("request-2")
        // After the removal, only the other search remains in the stream.
        assertEquals(listOf("request-1"), repository.getHistoryTripPlans().first().map { it.id })
        scope.coroutineContext[Job]!!.cancelAndJoin()
    }
}
