/*
 * Checks that migrating favorites from metro "1" to metro "2" carries over the first metro's home
 * and saved places while the second keeps its own work location. The repository stores into a
 * multi-process data store under a temporary directory, with its work on an IO scope. The test
 * writes both metros' favorites through the repository, runs the migrator, then reads metro "2"'s
 * stream until the moved places appear. Each test instance owns its directory and scope, which
 * tearDown releases.
 */
package com.cytadex.domain.favorites.locations

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.WorkManager
import app.datastore.MultiProcessDataStore
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.DefaultFavoriteLocationsRepository
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import com.cytadex.data.favorites.location.local.DefaultFavoriteLocationsLocalDataSource
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class FavoritesMigratorTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val directory = Files.createTempDirectory("favorites").toFile()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the rest of the scope, which
     * the repository and the data store share.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Suppress("UNCHECKED_CAST")
    private val serializer = (FavoriteLocationsEntity.CODER as ObjectSerializer<FavoriteLocationsEntity?>).createSerializer()
    private val repository = DefaultFavoriteLocationsRepository(
        context, scope,
        DefaultFavoriteLocationsLocalDataSource(MultiProcessDataStore({ directory }, serializer, null, { emptyList() }, scope)),
    )

    @After
    fun tearDown() {
        // The scope is cancelled before the directory is deleted, so the store's coroutines stop
        // before their files go.
        scope.cancel()
        directory.deleteRecursively()
    }

    private fun location(id: String, name: String) =
        FavoriteLocationEntity(id, 1_000L, LatLonE6(32_000_000, 34_800_000), listOf("1 Main St"), FavoriteSource.MANUAL, name, null)

    @Test
    fun theReplacedMetrosPlacesMoveOverWithoutReplacingTheNewMetrosOwn() = runBlocking {
        // WorkManager may be initialized only once per process, so a later test in the same
        // process skips this.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        repository.setFavoriteHomeLocation("1", location("h1", "Home"))
        repository.setFavoriteWorkLocation("1", location("w1", "Old work"))
        repository.addFavoriteLocation("1", location("p1", "Gym"))
        // Metro "1" now has home h1, work w1 and place p1, while metro "2" has only work w2.
        repository.setFavoriteWorkLocation("2", location("w2", "Work"))

        FavoritesMigrator.migrate(repository, "1", "2")

        // The shared stream may still hold the metro's value from before the writes: wait for them to show.
        val moved = withTimeout(10_000) { repository.getFavoriteLocationsStream("2").first { it.locations.isNotEmpty() } }
        assertEquals("h1", moved.home?.id)
        // w2 stays, so metro "1"'s w1 must not overwrite it.
        assertEquals("w2", moved.work?.id)
        assertEquals(listOf("p1"), moved.locations.map { it.id })
    }
}
