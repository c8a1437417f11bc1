/*
 * Builds the shape-segment repository on an EntityCache wired as the app component wires it, over
 * an in-memory GtfsDatabase. It then checks what moving a metro from r1 to r2 does with segments
 * stored under r1. The setup order matters: revision r1 and then r2 are recorded, so r1 becomes
 * r2's previous revision. Next, a migration from r1 to r2 marking s2 dirty is stored, and two r1
 * segments are inserted. The configuration source errors on any read, so the result has to come
 * from the stored segments and migration.
 */
package com.cytadex.data.gtfs.shapesegment

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.gtfs.metro.GtfsMigrationSource
import app.gtfs.shapes.GtfsShapeSource
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.Polyline
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.ConfigurationKey
import com.cytadex.data.configuration.ConfigurationSnapshot
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metroentitiy.page.MetroEntityPageFetcher
import com.cytadex.data.gtfs.metroentitiy.single.MetroEntitySingleFetcher
import com.cytadex.data.gtfs.metrorevision.DefaultMetroRevisionInfoRepository
import com.cytadex.data.gtfs.metrorevision.remote.MetroRevisionRemoteDataSource
import com.cytadex.data.gtfs.migration.DefaultGtfsMigrationRepository
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.cytadex.data.gtfs.migration.remote.GtfsMigrationRemoteDataSource
import com.cytadex.data.gtfs.utils.EntityCache
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.MetroEntitySupport
import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import converters.PolylineConverter
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import metro.ShapeSegment
import metro.ShapeSegmentEntity
import metrorevisiondb.MetroRevisionLocalDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** Shape segments through the entity cache as the app component builds it, over the GTFS database. */
@RunWith(AndroidJUnit4::class)
class ShapeSegmentRepositoryTest {

    @Test
    fun newRevisionTakesTheStoredSegmentsThatTheMigrationLeftClean() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = Room.inMemoryDatabaseBuilder(context, GtfsDatabase::class.java).addTypeConverter(PolylineConverter()).build()
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val client = HttpClient()
        val revisions = DefaultMetroRevisionInfoRepository(scope, MetroRevisionLocalDataSource(db), MetroRevisionRemoteDataSource(client))
        revisions.updateMetroRevision("1", "r1")
        // The second update records r1 as the revision that r2 replaced.
        revisions.updateMetroRevision("1", "r2")
        val migrations = GtfsMigrationSource(db)
        // A migration of metro 1 from r1 to r2. Of its dirty-id fields, only the last is set,
        // naming s2.
        migrations.store(GtfsMigrationInfo("1", "r1", "r2", null, null, null, DirtyIds(setOf("s2"))))
        val line = Polyline(listOf(LatLonE6(32_000_000, 34_000_000), LatLonE6(-32_100_000, 34_200_000)))
        // Both segments are stored under r1 in en with the same polyline. They differ only in id
        // and in the two middle fields.
        db.shapeSegmentDao().insertSegments(listOf(
            ShapeSegmentEntity("1", "r1", "en", "s1", "a", "b", line),
            ShapeSegmentEntity("1", "r1", "en", "s2", "b", "c", line)))
        // Nothing is left to fetch, so the configuration is never read.
        val configuration = object : ConfigurationDataSource {
            override fun <T : Any> observeConfiguration(metroId: String, key: ConfigurationKey<T>): Flow<T> = error("not read")
            override fun observeConfigurations(metroId: String, vararg keys: ConfigurationKey<*>): Flow<ConfigurationSnapshot> = error("not read")
            override suspend fun <T : Any> fetchConfiguration(metroId: String, key: ConfigurationKey<T>): T = error("not read")
        }
        // Reads the migration stored above through the same GtfsMigrationSource.
        val runner = DefaultGtfsMigrationRepository(scope, migrations, GtfsMigrationRemoteDataSource(context, client))
        // Passes each callback from the repository straight into an EntityCache, in order. The
        // cache also gets the shared scope, the configuration, the revisions, the migration
        // runner, and single- and page-fetchers over the client.
        val factory = object : GtfsConverterFactory<ShapeSegmentEntity, ShapeSegment> {
            override fun createConverter(
                metroEntityType: MetroEntityType,
                populateFromCache: suspend (String, String, String, String) -> ShapeSegment?,
                load: suspend (String, String, String, Set<String>) -> Collection<ShapeSegmentEntity>,
                transform: suspend (ShapeSegmentEntity) -> ShapeSegment,
                syncEntity: suspend (String, String, String, MVSyncedEntity) -> ShapeSegmentEntity,
                putAllToCache: suspend (Collection<ShapeSegmentEntity>) -> Unit,
                putToCache: suspend (ShapeSegment) -> Unit,
                getDirtyIds: (GtfsMigrationInfo) -> DirtyIds?,
                setId: ShapeSegmentEntity.(String) -> ShapeSegmentEntity,
            ) = EntityCache(scope, configuration, revisions, runner, MetroEntitySingleFetcher(client), MetroEntityPageFetcher(client),
                MetroEntitySupport(), metroEntityType, populateFromCache, load, transform, syncEntity, putAllToCache, putToCache,
                getDirtyIds, setId)
        }
        // GtfsShapeSource is the repository's storage, and the factory supplies its cache.
        val repository = DefaultShapeSegmentRepository(scope, GtfsShapeSource(db), factory)

        // Asking r2 for s1 returns the r1 segment relabelled with revision r2, with the same
        // polyline.
        assertEquals(listOf(ShapeSegment("1", "r2", "en", "s1", line)), repository.getShapeSegments("1", "r2", "en", setOf("s1")).toList())
        // The clean segment is stored under the new revision; the dirty one is not carried over.
        assertEquals(listOf(ShapeSegmentEntity("1", "r2", "en", "s1", "a", "b", line)),
            db.shapeSegmentDao().getSegments("1", "r2", "en", setOf("s1", "s2")))
        db.close()
    }
}
