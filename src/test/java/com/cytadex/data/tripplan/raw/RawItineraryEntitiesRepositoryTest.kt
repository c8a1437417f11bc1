/*
 * Checks that raw itinerary bytes added per request are kept in a multi-process DataStore and read
 * back by a new repository over the same directory. The test adds two entries and replaces the
 * first, then persists them. It cancels and joins the first scope before reading with a fresh
 * scope and repository, so the second store starts only after the first has ended.
 */
package com.cytadex.data.tripplan.raw

import app.datastore.MultiProcessDataStore
import com.cytadex.core.common.storage.datastore.serializer.ObjectDataStoreSerializer
import com.cytadex.data.tripplan.raw.local.DefaultRawItineraryEntitiesLocalDataSource
import itinerary.raw.RawItineraryEntities
import itinerary.raw.RawItineraryEntity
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
class RawItineraryEntitiesRepositoryTest {

    private fun repository(directory: File, scope: CoroutineScope): RawItineraryEntitiesRepository {
        // No stored file reads as null, so the store holds a nullable value.
        @Suppress("UNCHECKED_CAST")
        val adapter = RawItineraryEntities.ADAPTER as ObjectSerializer<RawItineraryEntities?>
        val serializer = ObjectDataStoreSerializer(adapter, adapter)
        val stores = MultiProcessDataStore({ directory }, serializer, null, { emptyList() }, scope)
        return DefaultRawItineraryEntitiesRepository(DefaultRawItineraryEntitiesLocalDataSource(stores))
    }

    /**
     * Byte arrays compare by reference, so each entity becomes its id and a list of its bytes
     * before comparing.
     */
    private fun RawItineraryEntities.contents() = entities.map { it.id to it.serverRawData.toList() }

    @Test
    fun aRequestsItinerariesArePersistedInItsStoreAndReadBack() = runBlocking {
        val directory = Files.createTempDirectory("tripplan-raw").toFile()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val repository = repository(directory, scope)
        // Entries a and b are added without replacing, one byte each.
        repository.addRawItineraryEntity(RawItineraryEntity("request", "a", byteArrayOf(1)), false)
        repository.addRawItineraryEntity(RawItineraryEntity("request", "b", byteArrayOf(2)), false)
        // Replacing keeps the itinerary's place.
        repository.addRawItineraryEntity(RawItineraryEntity("request", "a", byteArrayOf(3)), true)
        // Entry a keeps first place with its new byte 3, and b stays second with byte 2.
        val expected = listOf("a" to listOf<Byte>(3), "b" to listOf<Byte>(2))
        // The returned entries are checked first; !! fails the test if none come back.
        assertEquals(expected, repository.persistRawItineraryEntities("request")!!.contents())
        // Cancelling and joining ends the first store before the second opens the directory.
        scope.coroutineContext[Job]!!.cancelAndJoin()

        val reopened = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val again = repository(directory, reopened)
        // The fresh repository reads the same ids and bytes from the files.
        assertEquals(expected, again.getRawItineraryEntities("request")!!.contents())
        // A request with nothing stored reads as null.
        assertNull(again.getRawItineraryEntities("other"))
        reopened.coroutineContext[Job]!!.cancelAndJoin()
    }
}
