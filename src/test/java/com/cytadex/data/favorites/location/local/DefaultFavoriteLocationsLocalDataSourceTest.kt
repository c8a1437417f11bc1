/*
 * Checks how DefaultFavoriteLocationsLocalDataSource edits one file per metro in a
 * MultiProcessDataStore. Add does not repeat an id, update replaces the entry with the same id,
 * remove drops the given place, and home and work are kept apart from the list. Each result is
 * read both from the stream and directly from the metro's file with the same serializer. A metro
 * that has never been written reads as null.
 */
package com.cytadex.data.favorites.location.local

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.MultiProcessDataStore
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class DefaultFavoriteLocationsLocalDataSourceTest {

    private val directory: File = Files.createTempDirectory("favorites").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // The stores hold null until the first write, so the entity's coder serves a nullable type.
    @Suppress("UNCHECKED_CAST")
    private val serializer = (FavoriteLocationsEntity.CODER as ObjectSerializer<FavoriteLocationsEntity?>).createSerializer()
    private val localDataSource = DefaultFavoriteLocationsLocalDataSource(
        MultiProcessDataStore({ directory }, serializer, null, { emptyList() }, scope)
    )

    @After
    fun tearDown() {
        scope.cancel()
        directory.deleteRecursively()
    }

    /**
     * Only id and name vary, so places built from equal arguments compare equal and can be matched
     * in assertions.
     */
    private fun location(id: String, name: String?) =
        FavoriteLocationEntity(id, 1_000L, LatLonE6(32_000_000, 34_800_000), listOf("1 Main St"), FavoriteSource.MANUAL, name, null)

    @Test
    fun favoritePlacesAreStoredPerMetroAndReadBackFromTheirFile() = runBlocking {
        val office = location("a", "Office")
        localDataSource.addFavoriteLocation(office, "1")
        // Same id "a" under another name: the list still ends with only one entry for "a".
        localDataSource.addFavoriteLocation(office.copy(name = "Duplicate"), "1")
        localDataSource.addFavoriteLocation(location("b", null), "1")
        // The update matches "a" by id, since the name differs, and its new name "Desk" is the
        // final one.
        localDataSource.updateFavoriteLocation(office.copy(name = "Desk"), "1")
        localDataSource.removeFavoriteLocation(location("b", null), "1")
        localDataSource.setFavoriteHomeLocation(location("h", "Home"), "1")

        val expected = FavoriteLocationsEntity("1", home = location("h", "Home"), locations = listOf(office.copy(name = "Desk")))
        assertEquals(expected, localDataSource.getFavoriteLocationsStream("1").first())
        // The metro's data sits in "1.pb" in the directory, and decoding it gives the same entity
        // as the stream.
        assertEquals(expected, File(directory, "1.pb").inputStream().use { serializer.readFrom(it) })
        // Metro 2 was never written, so its store still reads null.
        assertNull(localDataSource.getFavoriteLocationsStream("2").first())
    }

    @Test
    fun updatingOrRemovingOnAnEmptyStoreKeepsItEmpty() = runBlocking {
        // Update and remove on a metro with nothing stored leave its value null instead of writing
        // an empty entity.
        localDataSource.updateFavoriteLocation(location("a", "Office"), "1")
        localDataSource.removeFavoriteLocation(location("a", "Office"), "1")
        assertNull(localDataSource.getFavoriteLocationsStream("1").first())

        // Setting work on an empty store creates the entity with only work set and no home or
        // places.
        localDataSource.setFavoriteWorkLocation(location("w", "Work"), "1")
        assertEquals(FavoriteLocationsEntity("1", work = location("w", "Work")), localDataSource.getFavoriteLocationsStream("1").first())
    }
}
