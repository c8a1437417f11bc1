/*
 * Checks that DefaultFavoriteRoutesLocalDataSource keeps a metro's favorite routes in one file and
 * adds, updates and removes them by id. The stream and the file must hold the same entity. route
 * builds a full FavoriteRouteEntity with a start coordinate, a stop and a two-step sequence, so
 * the round trip through the serializer covers each nested entity type.
 */
package com.cytadex.data.favorites.routes.local

import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.MultiProcessDataStore
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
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
import org.junit.Test
import org.junit.runner.RunWith
import serialization.ObjectSerializer

@RunWith(AndroidJUnit4::class)
class DefaultFavoriteRoutesLocalDataSourceTest {

    private val directory: File = Files.createTempDirectory("routes").toFile()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // The stores hold null until the first write, so the entity's coder serves a nullable type.
    @Suppress("UNCHECKED_CAST")
    private val serializer = (FavoriteRoutesEntity.CODER as ObjectSerializer<FavoriteRoutesEntity?>).createSerializer()
    private val localDataSource = DefaultFavoriteRoutesLocalDataSource(
        MultiProcessDataStore({ directory }, serializer, null, { emptyList() }, scope)
    )

    @After
    fun tearDown() {
        scope.cancel()
        directory.deleteRecursively()
    }

    /**
     * Only id and name vary. The time, source, coordinate, stop and sequence are fixed, so routes
     * built from equal arguments compare equal.
     */
    private fun route(id: String, name: String?) = FavoriteRouteEntity(
        id,
        UtcTime(1_000L),
        name,
        FavoriteSource.MANUAL,
        FavoriteRouteCoordinateEntity(LatLonE6(32_000_000, 34_800_000), listOf("Home")),
        FavoriteRouteStopEntity("stop-9"),
        listOf(
            FavoriteRouteSequenceTransportEntity(FavoriteRouteTransportTypeEntity.TRAM),
            FavoriteRouteSequenceLocationEntity(FavoriteRouteLocationTypeEntity.IMPLICIT, FavoriteRouteStopEntity("stop-4")),
        ),
    )

    @Test
    fun routesAreAddedUpdatedAndRemovedByIdAndReadBackFromTheirFile() = runBlocking {
        localDataSource.addRoute("1", route("r1", "To work"))
        // A second add with id r1 does not create a second r1 entry, and the update below sets its
        // final name.
        localDataSource.addRoute("1", route("r1", "Duplicate"))
        localDataSource.addRoute("1", route("r2", null))
        localDataSource.updateRoute("1", route("r1", "To the office"))
        // Removal takes only the route id, and that drops r2 along with everything it held.
        localDataSource.removeRoute("1", "r2")

        val expected = FavoriteRoutesEntity("1", listOf(route("r1", "To the office")))
        assertEquals(expected, localDataSource.getRoutesStream("1").first())
        // "1.pb" under the directory holds the same entity as the stream when decoded with the
        // serializer.
        assertEquals(expected, File(directory, "1.pb").inputStream().use { serializer.readFrom(it) })
    }
}
