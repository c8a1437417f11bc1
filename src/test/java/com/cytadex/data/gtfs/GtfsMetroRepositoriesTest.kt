/*
 * Runs the metro-level GTFS repositories against a local AppServer and an in-memory Room
 * GtfsDatabase, then closes the server part-way so that any later answer must come from rows the
 * earlier reads stored. Before each test, start() boots the server, builds a Ktor client aimed at
 * it, and creates the database; after each test, stop() closes all three. Each test first reads
 * through repositories while the server is up, closes the server, and then rebuilds or re-queries
 * repositories over the same database. Repositories are chained by passing one into another: metro
 * data feeds transit types, and both feed agencies.
 */
package com.cytadex.data.gtfs

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.gtfs.metro.GtfsMigrationSource
import com.cytadex.core.network.ThriftSerializationConverter
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.core.model.image.PersistentLocalImage
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metroareas.DefaultMetroAreasRepository
import com.cytadex.data.gtfs.metroareas.MetroArea
import com.cytadex.data.gtfs.metroareas.MetroAreaCountry
import com.cytadex.data.gtfs.metroareas.findArea
import com.cytadex.data.gtfs.metroareas.remote.MetroAreasRemoteDataSource
import com.cytadex.data.gtfs.metrodata.DefaultMetroDataRepository
import com.cytadex.data.gtfs.metrodata.MetroDataEntity
import com.cytadex.data.gtfs.metrodata.remote.MetroDataRemoteDataSource
import com.cytadex.data.gtfs.metroinfo.DefaultMetroInfoRepository
import com.cytadex.data.gtfs.transitagency.DefaultTransitAgencyRepository
import com.cytadex.data.gtfs.transittype.DefaultTransitTypeRepository
import com.cytadex.data.gtfs.metrodata.local.DefaultMetroDataLocalDataSource
import com.cytadex.data.gtfs.templates.model.AgencyPresentationConfig
import com.cytadex.data.gtfs.templates.model.FrozenLineTextProperty
import com.cytadex.data.gtfs.templates.model.FrozenTemplate
import com.cytadex.data.gtfs.templates.model.LinePresentation
import com.cytadex.data.gtfs.templates.model.LinePresentationType
import com.cytadex.data.gtfs.templates.model.TemplateCondition
import com.cytadex.data.gtfs.templates.model.TemplateConditional
import config2.AppConfig
import linestyle.DirectionalArrow
import metro.BicycleProviderEntity
import metro.MetroInfoEntity
import metro.MetroTemplatesEntity
import metro.TransitAgencyEntity
import com.cytadex.data.gtfs.metrolanguage.DefaultMetroLanguageRepository
import com.cytadex.data.gtfs.metrolanguage.remote.MetroLanguageRemoteDataSource
import com.cytadex.data.gtfs.metrorevision.DefaultMetroRevisionInfoRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfo
import com.cytadex.data.gtfs.metrorevision.remote.MetroRevisionRemoteDataSource
import com.cytadex.data.gtfs.migration.DefaultGtfsMigrationRepository
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.remote.GtfsMigrationRemoteDataSource
import com.sanjuan.redtulum.R
import converters.PolylineConverter
import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import metro.language.GtfsDatabaseHolder
import metrorevisiondb.MetroRevisionLocalDataSource
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/** The metro-level GTFS repositories over the GTFS database and the stand-in for the app's server. */
@RunWith(AndroidJUnit4::class)
class GtfsMetroRepositoriesTest {

    /**
     * Started fresh for every test. Some tests close it themselves to cut the repositories off
     * from the network, and stop() closes it again at the end.
     */
    private lateinit var server: AppServer
    private lateinit var client: HttpClient
    private lateinit var database: GtfsDatabase
    /**
     * Shared by every repository built in a test. SupervisorJob keeps one failing child from
     * cancelling the others, and Dispatchers.IO runs their work off the test thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Used both to build the Room database and to look up the string resources the transit-type
     * assertions compare against.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Before
    fun start() {
        // Port 0 lets the system pick a free port. The real address is then read back with
        // server.url() for the client's base URL and the resource override below.
        server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
        client = HttpClient {
            // With expectSuccess, Ktor throws on any non-2xx response, so a file the server lacks
            // surfaces as an exception rather than as an empty body.
            expectSuccess = true
            // Every relative request path resolves against the running server's address.
            defaultRequest { url(server.url()) }
            install(ContentNegotiation) {
                // Bodies of type application/octet are read and written as Thrift. The lambda
                // builds a TCompactProtocol over whatever value the converter passes it.
                register(ContentType("application", "octet"), ThriftSerializationConverter { TCompactProtocol(it) })
            }
        }
        // In-memory, so each test starts with empty tables. addTypeConverter hands Room the
        // PolylineConverter instance, which the database's provided type converter needs.
        database = Room.inMemoryDatabaseBuilder(context, GtfsDatabase::class.java).addTypeConverter(PolylineConverter()).build()
    }

    @After
    fun stop() {
        database.close()
        client.close()
        server.close()
    }

    @Test
    fun aMetroTakesTheServersRevisionOnceAndAnUpdateKeepsThePreviousOne() = runBlocking {
        val local = MetroRevisionLocalDataSource(database)
        val repository = DefaultMetroRevisionInfoRepository(scope, local, MetroRevisionRemoteDataSource(client))
        assertEquals(MetroRevisionInfo("1", "7"), repository.getMetroRevisionInfo("1").first())

        repository.updateMetroRevision("1", "8")
        assertEquals(MetroRevisionInfo("1", "8"), repository.getMetroRevisionInfo("1").first())
        server.close()
        // Only the local source is reused. The remote source has nothing to reach, so this
        // repository can answer only from the database.
        val restarted = DefaultMetroRevisionInfoRepository(scope, local, MetroRevisionRemoteDataSource(client))
        assertEquals(MetroRevisionInfo("1", "8"), restarted.getMetroRevisionInfo("1").first())
        assertEquals("7", local.getMetroRevision("1")!!.prevMetroRevision)
    }

    @Test
    fun aRevisionMigratesFromTheOneItReplacedAndMigrationsAndLanguagesAreReadFromTheDatabaseOnceFetched() = runBlocking {
        // GtfsMigrationRemoteDataSource is the one source in this test that takes a Context. This
        // wrapper answers the server URL string id with the running server's address and passes
        // every other id through to the real resources.
        val serverContext = object : ContextWrapper(context) {
            // Built once from the app's own assets, display metrics and configuration, so every
            // other resource lookup behaves as it does in the unwrapped context.
            private val resources = object : Resources(context.assets, context.resources.displayMetrics, context.resources.configuration) {
                override fun getString(id: Int): String =
                    if (id == R.string.server_path_app_server_url) server.url() else context.resources.getString(id)
            }
            override fun getResources(): Resources = resources
        }
        val revisions = DefaultMetroRevisionInfoRepository(scope, MetroRevisionLocalDataSource(database), MetroRevisionRemoteDataSource(client))
        val migrations = DefaultGtfsMigrationRepository(scope, GtfsMigrationSource(database),
            GtfsMigrationRemoteDataSource(serverContext, client))
        val languages = DefaultMetroLanguageRepository(scope, GtfsDatabaseHolder(database), MetroLanguageRemoteDataSource(client))
        // Revision 7 is loaded first so that setting 8 afterwards records 7 as the revision 8
        // replaced.
        revisions.getMetroRevisionInfo("1").first()
        // No migration is known into revision 7, the metro's first revision.
        assertNull(migrations.getMigrationInfo("1", "7"))
        revisions.updateMetroRevision("1", "8")
        // These two calls run only while the server is up, and their results are discarded. They
        // are here so the answers get stored before the server closes.
        migrations.getMigrationInfo("1", "8")
        languages.getMetroLanguages("1", "7")
        // From here on, the migration and language repositories must answer from the database.
        server.close()

        val migration = migrations.getMigrationInfo("1", "8")!!
        assertEquals("7", migration.fromMetroRevision)
        assertEquals(DirtyIds(setOf("101", "102")), migration.dirtyStopIds)
        // A kind of id the migration did not mark comes back as null, not as an empty DirtyIds.
        assertNull(migration.dirtyLineGroupIds)
        assertEquals(DirtyIds(setOf("5")), migration.dirtyShapeSegmentIds)
        // The languages come back in the served order, es before en, not sorted.
        assertEquals(listOf("es", "en"), languages.getMetroLanguages("1", "7").map { it.key })
    }

    @Test
    fun theMetroCatalogGroupsMetrosByCountryWithItsFlag() = runBlocking {
        // The catalog is read straight from the server; no local source is involved.
        val catalog = DefaultMetroAreasRepository(scope, MetroAreasRemoteDataSource(client, AppConfig(1, emptyMap()))).getMetroAreas().first()

        // One country holding one metro. The third field is the country's flag text exactly as
        // served.
        assertEquals(listOf(MetroAreaCountry("1", "Puerto Rico", "\uD83C\uDDF5\uD83C\uDDF7", listOf(MetroArea("1", "San Juan")))),
            catalog.metroAreas)
        // findArea looks up a metro id inside the nested country lists, here finding San Juan
        // under Puerto Rico.
        assertEquals("San Juan", catalog.findArea("1")?.name)
    }

    @Test
    fun aMetrosDataIsStoredWholeAndReadBackPerRevisionAndLanguage() = runBlocking {
        val local = DefaultMetroDataLocalDataSource(database)
        val icon = PersistentLocalImage("ic_bus", arrayOf())
        // One conditional is used for two template slots below, so the equality check after the
        // round trip covers both.
        val title = TemplateConditional(TemplateCondition(FrozenLineTextProperty.LINE_NUMBER, 3),
            FrozenLineTextProperty.LINE_LONG_NAME, FrozenLineTextProperty.LINE_NUMBER)
        // Every part is keyed by metro 1, revision 7 and the same language key that is later used
        // to read it back. Coordinates are in LatLonE6, so 18_400_000 is 18.4 degrees.
        val metroData = MetroDataEntity(
            MetroInfoEntity("1", "7", "", "San Juan", "NA", "America/Puerto_Rico",
                Polygon(listOf(LatLonE6(18_400_000, -66_100_000), LatLonE6(18_500_000, -66_000_000), LatLonE6(18_300_000, -66_000_000))),
                LatLonE6(18_466_000, -66_105_000), "1", "Puerto Rico", "PR", 180,
                listOf(MetroReportCategory.LINE_LATE_DELAY), listOf(MetroReportCategory.STOP_OTHER)),
            MetroTemplatesEntity("1", "7", "",
                listOf(AgencyPresentationConfig("10", listOf(LinePresentation(LinePresentationType.LINE_DETAIL, 1, "t1")))),
                listOf(FrozenTemplate("t1", title, TemplateCondition(FrozenLineTextProperty.NULL, 0), title,
                    listOf(FrozenLineTextProperty.LINE_ORIGIN, FrozenLineTextProperty.LINE_DESTINATION), DirectionalArrow))),
            listOf(TransitTypeEntity("1", "7", "", "3", 0, null, icon, TransitType.VehicleType.BUS, TransitType.ViewType.DEFAULT)),
            listOf(TransitAgencyEntity("1", "7", "", "10", "3", "Metro Bus", icon)),
            listOf(BicycleProviderEntity("1", "7", "", "4", "Bikes", null, 0xff00ff00.toInt(), 0xff000000.toInt(), true)),
        )
        // A single call stores the info, templates, transit types, agencies and bicycle providers
        // together.
        local.store(metroData)

        val stored = local.getMetroData("1", "7", "")!!
        // Info, templates and bicycle providers must come back equal as whole objects. Transit
        // types and agencies are checked only by id and by name.
        assertEquals(metroData.metroInfoEntity, stored.metroInfoEntity)
        assertEquals(metroData.metroTemplatesEntity, stored.metroTemplatesEntity)
        assertEquals(metroData.bicycleProviderEntities, stored.bicycleProviderEntities)
        assertEquals(listOf("3"), stored.transitTypeEntities.map { it.transitTypeId })
        assertEquals(listOf("Metro Bus"), stored.transitAgencyEntities.map { it.agencyName })
        // Language is part of the key: the same metro and revision under "en" has nothing stored.
        assertNull(local.getMetroData("1", "7", "en"))
    }

    @Test
    fun aMetrosDataComesFromTheServerOnceAndItsInfoTypesAndAgenciesAreTakenFromIt() = runBlocking {
        val local = DefaultMetroDataLocalDataSource(database)
        // The metro-data repository is the single path to the server here. The transit-type and
        // agency repositories built next read only through it, and the context lets transit types
        // look up default names.
        val metroData = DefaultMetroDataRepository(scope, local, MetroDataRemoteDataSource(client))
        val transitTypes = DefaultTransitTypeRepository(context, scope, metroData)
        val agencies = DefaultTransitAgencyRepository(scope, metroData, transitTypes)

        // This read fetches the metro's data from the server through metroData and stores it in
        // local.
        val info = DefaultMetroInfoRepository(scope, metroData).getMetroInfo("1", "7", "")
        assertEquals("San Juan", info.metroName)
        assertEquals("America/Puerto_Rico", info.timeZone.id)
        // The bounds come from the served data; fromDegrees(18.42, -66.05) is a point inside them.
        assertTrue(info.bounds.contains(LatLonE6.fromDegrees(18.42, -66.05)))
        val bus = agencies.getTransitAgency("1", "7", "", "10")
        assertEquals(TransitType.VehicleType.BUS, bus.transitType.vehicleType)
        // The agency's transit type carries the app's default bus name taken from resources.
        assertEquals(context.getString(R.string.transit_type_default_bus), bus.transitType.name)
        // The request set is {2, 3}, but the result comes back as 3 then 2. Its order therefore
        // follows the stored data, not the order of the request.
        assertEquals(listOf("3", "2"), transitTypes.getTransitTypes("1", "7", "", setOf("2", "3")).map { it.transitTypeId })
        server.close()

        // A new repository built after the server closed still returns the metro's data. The list
        // includes Tren Urbano, which no earlier call asked for by id, so the whole metro's data
        // was stored. The names are sorted because their stored order is not asserted.
        val stored = DefaultMetroDataRepository(scope, local, MetroDataRemoteDataSource(client)).getMetroData("1", "7", "")
        assertEquals(listOf("Metro Bus", "Tren Urbano"), stored.transitAgencyEntities.map { it.agencyName }.sorted())
    }
}
