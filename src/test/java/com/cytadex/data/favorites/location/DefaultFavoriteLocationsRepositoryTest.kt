/*
 * Checks that DefaultFavoriteLocationsRepository hands out one cached stream per metro. Adding a
 * place and setting home must show up on that stream and enqueue unique work named after the
 * metro. The repository writes through DefaultFavoriteLocationsLocalDataSource over a
 * MultiProcessDataStore in a temp directory. WorkManager is initialized before the tests so the
 * enqueue can run, and tearDown cancels the scope and deletes the directory.
 */
package com.cytadex.data.favorites.location

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import app.datastore.MultiProcessDataStore
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.local.DefaultFavoriteLocationsLocalDataSource
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class DefaultFavoriteLocationsRepositoryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val directory = Files.createTempDirectory("favorites").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Suppress("UNCHECKED_CAST")
    private val serializer = (FavoriteLocationsEntity.CODER as ObjectSerializer<FavoriteLocationsEntity?>).createSerializer()
    private val repository = DefaultFavoriteLocationsRepository(
        context, scope,
        DefaultFavoriteLocationsLocalDataSource(MultiProcessDataStore({ directory }, serializer, null, { emptyList() }, scope)),
    )

    @Before
    fun setUp() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
    }

    @After
    fun tearDown() {
        scope.cancel()
        directory.deleteRecursively()
    }

    /**
     * Only id and name vary. All other fields are fixed, so two places built with equal arguments
     * compare equal.
     */
    private fun location(id: String, name: String) =
        FavoriteLocationEntity(id, 1_000L, LatLonE6(32_000_000, 34_800_000), listOf("1 Main St"), FavoriteSource.MANUAL, name, null)

    @Test
    fun savedPlacesAreStreamedBackAndTheMetroSnapshotIsEnqueued() = runBlocking {
        val stream = repository.getFavoriteLocationsStream("1")
        // A second request for the same metro returns the same stream object.
        assertSame(stream, repository.getFavoriteLocationsStream("1"))
        // Before any write, the stream gives an empty entity for metro 1 rather than null.
        assertEquals(FavoriteLocationsEntity("1"), stream.first())

        repository.addFavoriteLocation("1", location("a", "Office"))
        repository.setFavoriteHomeLocation("1", location("h", "Home"))

        val expected = FavoriteLocationsEntity("1", home = location("h", "Home"), locations = listOf(location("a", "Office")))
        // first with a predicate skips emissions that arrive before home is set, since the two
        // writes may reach the stream one at a time.
        assertEquals(expected, stream.first { it.home != null })
        // After both writes, the unique work named for metro 1 holds exactly one entry.
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("favorites_snapshot_1").get().size)
    }
}
