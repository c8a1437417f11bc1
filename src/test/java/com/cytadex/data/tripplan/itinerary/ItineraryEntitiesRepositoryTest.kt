/*
 * Checks that a request's itineraries, added through the repository, are kept in a multi-process
 * DataStore under a temporary directory and read back by a second repository over that directory.
 * The helper builds the chain of store, local data source and repository. The test adds three
 * itineraries, persists them, and cancels and joins the first store's scope. Only after that does
 * it open a fresh scope and repository to read the files, so the two stores never run at once.
 */
package com.cytadex.data.tripplan.itinerary

import app.datastore.MultiProcessDataStore
import app.trip.leg.PathwayWalkLegEntity
import com.cytadex.core.common.storage.datastore.serializer.ObjectDataStoreSerializer
import com.cytadex.core.model.metro.MetroEntityId
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.itinerary.local.DefaultItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.model.ItineraryMetadata
import entities.ItineraryData
import entities.ItineraryEntities
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.ObjectSerializer

// The DataStore's file moves read android.os.Build, so the test runs on Robolectric.
@RunWith(RobolectricTestRunner::class)
class ItineraryEntitiesRepositoryTest {

    /**
     * Each call makes a new store over the given directory, so two calls with one directory and
     * different scopes act like a restart of the storage.
     */
    private fun repository(directory: File, scope: CoroutineScope): ItineraryEntitiesRepository {
        // The store's serializer as the app component gives it: the itineraries' companion.
        @Suppress("UNCHECKED_CAST")
        val adapter = ItineraryEntities.Companion as ObjectSerializer<ItineraryEntities?>
        // The scope owns the store's coroutines: cancelling it ends this store before another
        // opens the same files.
        val stores = MultiProcessDataStore({ directory }, ObjectDataStoreSerializer(adapter, adapter), null, { emptyList() }, scope)
        return DefaultItineraryEntitiesRepository(DefaultItineraryEntitiesLocalDataSource(stores))
    }

    /**
     * Every itinerary belongs to request "request"; the key is used both as the itinerary's key
     * and in its metadata, and legs sets how many identical legs it carries.
     */
    private fun itinerary(id: String, key: String, legs: Int) = ItineraryData(
        "request", id, key, ItineraryMetadata("section", key, ItineraryMetadata.GroupType.GROUP_KEY, null),
        List(legs) {
            // Each leg is the same one-minute walk, 1,000 to 61,000 ms, between two stops of metro
            // "1".
            PathwayWalkLegEntity(UtcTimeInterval(1_000L, 61_000L), MetroEntityId("1", "stop"), "p", MetroEntityId("1", "stop2"), null)
        }
    )

    @Test
    fun aRequestsItinerariesArePersistedInItsStoreAndReadBack() = runBlocking {
        val directory = Files.createTempDirectory("tripplan-itineraries").toFile()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val repository = repository(directory, scope)
        repository.addItineraryEntity(itinerary("a", "k1", 0), false)
        repository.addItineraryEntity(itinerary("b", "k2", 1), false)
        // An itinerary with the same key replaces the first in its place.
        repository.addItineraryEntity(itinerary("c", "k1", 2), true)
        // The order is c then b, not b then c; the two legs of c and the one leg of b also check
        // that legs are stored, not only ids.
        val expected = ItineraryEntities("request", listOf(itinerary("c", "k1", 2), itinerary("b", "k2", 1)))
        // The returned itineraries are compared before the store is reopened, so a failure here
        // points at the write rather than the read.
        assertEquals(expected, repository.persistItineraryEntities("request"))
        scope.coroutineContext[Job]!!.cancelAndJoin()

        val reopened = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // A new repository and store over the same directory have nothing in memory from the
        // first, so they can only read what reached the files.
        val again = repository(directory, reopened)
        assertEquals(expected, again.getItineraryEntities("request"))
        // A request that was never added reads as null, not as an empty list.
        assertNull(again.getItineraryEntities("other"))
        reopened.coroutineContext[Job]!!.cancelAndJoin()
    }
}
