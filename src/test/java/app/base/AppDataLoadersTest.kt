/*
 * Builds an AppDataManager the way the Application does, with its app-data parts registered under
 * fixed names. The parts load against a local AppServer that serves stub files, a Ktor client, an
 * in-memory GTFS database and data stores in a temporary folder. Each test reads parts by name and
 * checks either their content or that they fail to load without a user. The shared resources are
 * created per test instance and released in stop.
 */
package app.base

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.MultiProcessDataStores
import app.mot.MotAvailabilityPart
import app.history.ItineraryHistoryCache
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPartLoadFailedException
import com.cytadex.app.AppBuildInfoModule
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.app.taxi.providers.TaxiProvidersManagerLoader
import com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.core.network.BackendHostProvider
import com.cytadex.core.network.RequestInterceptorConfigurator
import com.cytadex.core.network.ThriftSerializationConverter
import com.cytadex.data.accessibility.config.AccessibilityConfiguration
import com.cytadex.data.accessibility.config.DefaultAccessibilityConfigRepository
import com.cytadex.data.configuration.DefaultConfigurationRepository
import com.cytadex.data.configuration.local.ConfigurationEntity
import com.cytadex.data.configuration.local.DefaultConfigurationLocalDataSource
import com.cytadex.data.configuration.remote.DefaultConfigurationRemoteDataSource
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metrodata.DefaultMetroDataRepository
import com.cytadex.data.gtfs.metrodata.local.DefaultMetroDataLocalDataSource
import com.cytadex.data.gtfs.metrodata.remote.MetroDataRemoteDataSource
import com.cytadex.data.gtfs.metroinfo.DefaultMetroInfoRepository
import com.cytadex.data.gtfs.metrorevision.DefaultMetroRevisionInfoRepository
import com.cytadex.data.gtfs.metrorevision.remote.MetroRevisionRemoteDataSource
import com.cytadex.data.gtfs.userpreferences.DefaultGtfsUserPreferencesRepository
import com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource
import com.cytadex.data.user.UserRepository
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.tripplanner.TripPlannerTime
import com.cytadex.util.time.Time
import config.AccessibilityConfigurationLoader
import config.ConfigurationLoader
import config.TripPlannerConfigurationLoader
import app.ui.TransportTypeOptions
import app.ui.TripPlannerConfigLoader
import app.user.registration.ExtraUserInfoFetcher
import com.cytadex.user.extras.ExtraUserInfoAvailability
import com.sanjuan.redtulum.R
import com.cytadex.data.gtfs.transittype.DefaultTransitTypeRepository
import com.cytadex.data.tripplan.config.DefaultTripPlanConfigurationRepository
import com.cytadex.tripplanner.TripPlannerTransportType.BICYCLE
import com.cytadex.tripplanner.TripPlannerTransportType.BUS
import com.cytadex.tripplanner.TripPlannerTransportType.PERSONAL_CAR
import converters.PolylineConverter
import io.ktor.client.HttpClient
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import java.io.File
import java.nio.file.Files
import java.util.Optional
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
import latest.LatestItineraryController
import latest.LatestItineraryControllerPart
import metro.MetroContextLoader
import metrorevisiondb.MetroRevisionLocalDataSource
import model.LocationInfo
import modules.ModuleRegistry
import org.apache.thrift.protocol.TCompactProtocol
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/** The user's, metro's, configuration, taxi providers and registered details app-data parts as the Application registers them, over the stand-in for the app's server. */
@RunWith(AndroidJUnit4::class)
class AppDataLoadersTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Holds the preference and configuration data store files; stop deletes it.
     */
    private val directory = Files.createTempDirectory("metro").toFile()
    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the repositories' other
     * work on this scope; stop cancels the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    // At the server_host setting, where the app's own request classes send.
    private val server = AppServer.start(context.getString(R.string.server_host), File("stubs/server/data"))
    /**
     * With expectSuccess, any non-success response throws, so a missing stub surfaces as an
     * exception rather than an empty answer. defaultRequest points relative request URLs at the
     * server.
     */
    private val client = HttpClient {
        expectSuccess = true
        defaultRequest { url(server.url()) }
        install(ContentNegotiation) {
            // Bodies of type application/octet are read and written as Thrift in the compact
            // protocol.
            register(ContentType("application", "octet"), ThriftSerializationConverter { TCompactProtocol(it) })
        }
        // Requests tagged with a backend go to the server's host, as the app's request interceptor sends them.
        install(createClientPlugin("RequestInterceptor", RequestInterceptorConfigurator(Optional.of(object : BackendHostProvider {
            override fun getHost(): String = server.url()
        }), object : AppHeadersProvider {
            // No headers are added, so requests carry only what the client itself sets.
            override suspend fun applyHeaders(builder: HeadersBuilder, includeMetroRevisionHeader: Boolean) {}
        })))
    }
    /**
     * An in-memory database must be given the polyline type converter by hand. The metro data and
     * revision sources share it, and stop closes it.
     */
    private val database = Room.inMemoryDatabaseBuilder(context, GtfsDatabase::class.java).addTypeConverter(PolylineConverter()).build()

    @After
    fun stop() {
        database.close()
        client.close()
        server.close()
        scope.cancel()
        // The folder is removed last, after the scope that the data stores write on has been
        // cancelled.
        directory.deleteRecursively()
    }

    /**
     * Each call builds a new manager whose user repository emits only user. The parts share the
     * repositories made here, so configuration, accessibility, trip planning and transit types all
     * read the same metro data and configuration.
     */
    private fun manager(user: LocationInfo?) = AppDataManager(context).apply {
        val users = object : UserRepository {
            override val user = flowOf(user)
            // Loaders must not change or create the user in these tests; any such call throws.
            override suspend fun changeMetro(metroId: String) = throw UnsupportedOperationException()
            override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = throw UnsupportedOperationException()
            override suspend fun createAppUser(metroId: String) = throw UnsupportedOperationException()
            override suspend fun createAppUser(location: LatLonE6) = throw UnsupportedOperationException()
        }
        // One metro data repository serves the metro context, the metro info and the transit
        // types.
        val metroData = DefaultMetroDataRepository(scope, DefaultMetroDataLocalDataSource(database), MetroDataRemoteDataSource(client))
        val gtfsPreferences = DefaultGtfsUserPreferencesRepository(GtfsUserPreferencesLocalDataSource(
            PreferenceDataStoreFactory.create(scope = scope) { File(directory, "gtfs.preferences_pb") }))
        // These names are the keys that the tests pass to getPart and isLoaded.
        addPart("USER_CONTEXT", UserContextLoader(users))
        addPart("METRO_CONTEXT", MetroContextLoader(
            DefaultMetroRevisionInfoRepository(scope, MetroRevisionLocalDataSource(database), MetroRevisionRemoteDataSource(client)),
            gtfsPreferences, metroData, DefaultMetroInfoRepository(scope, metroData)))
        addPart("LATEST_ITINERARY_CONTROLLER", LatestItineraryControllerPart(ItineraryHistoryCache(ModuleRegistry())))
        val appConfig = AppBuildInfoModule.provideAppBuildInfo()
        // The data store factory's result is cast to the configuration store type that the local
        // data source takes.
        @Suppress("UNCHECKED_CAST")
        val configurationStores = app.datastore.create(ConfigurationEntity.adapter.createSerializer(),
            scope = scope, produceDirectory = { File(directory, "configuration") }) as MultiProcessDataStores<ConfigurationEntity?>
        // The configuration repository takes the user repository; with a null user, the third test
        // expects configuration not to be loaded.
        val configurations = DefaultConfigurationRepository(scope, appConfig,
            DefaultConfigurationLocalDataSource(configurationStores), DefaultConfigurationRemoteDataSource(client, appConfig), users)
        addPart("CONFIGURATION", ConfigurationLoader(configurations))
        addPart("ACCESSIBILITY_CONFIGURATION", AccessibilityConfigurationLoader(DefaultAccessibilityConfigRepository(scope, configurations)))
        addPart("TRIP_PLANNER_CONFIGURATION", TripPlannerConfigurationLoader(DefaultTripPlanConfigurationRepository(scope, configurations,
            gtfsPreferences, DefaultTransitTypeRepository(context, scope, metroData))))
        addPart("ONBOARDING_CONFIGURATION", TripPlannerConfigLoader())
        addPart("MOT_SUPPORT_VALIDATOR", MotAvailabilityPart())
        addPart("TAXI_PROVIDERS_MANAGER", TaxiProvidersManagerLoader(TaxiConfigurationRemoteDataSource(context, appConfig, client)))
        addPart("EXTRA_USER_INFO_AVAILABILITY", ExtraUserInfoFetcher())
    }

    @Test
    fun theUsersRegisteredDetailsAreThoseOnTheServer() {
        // The registration flags come from the server's stubs for this user.
        val availability: ExtraUserInfoAvailability = manager(LocationInfo("key", "token", 42, "1", "5.176.1.1744", "1", 0L))
            .getPart("EXTRA_USER_INFO_AVAILABILITY")
        assertEquals(listOf(true, false, true),
            availability.let { listOf(it.isPhoneRegistered, it.isFacebookRegistered, it.isCreditCardRegistered) })
    }

    @Test
    fun theMetroPartsAndTheConfigurationAreThoseOfTheUsersMetroOnTheServer() {
        val manager = manager(LocationInfo("key", "token", 42, "1", "5.176.1.1744", "1", 0L))
        // The MOT support validator part loads as true for this metro.
        assertEquals(true, manager.getPart<Boolean>("MOT_SUPPORT_VALIDATOR"))
        val taxis: TaxiProvidersManager = manager.getPart("TAXI_PROVIDERS_MANAGER")
        // If provider 21 is missing, !! turns that into a test failure with NullPointerException.
        assertEquals("Taxi San Juan", taxis.getProvider(ServerId(21))!!.name)
        // The metro's configuration offers accessible routes as its one accessibility choice.
        assertEquals(AccessibilityConfiguration(true, null, false, null), manager.getPart("ACCESSIBILITY_CONFIGURATION"))
        // The onboarding offers the metro's transit types and other means of transport that its configuration names.
        val onboarding: TransportTypeOptions = manager.getPart("ONBOARDING_CONFIGURATION")
        // Both lists are compared as one pair, in order: transit types first, then micro-mobility
        // types.
        assertEquals(listOf(BUS) to listOf(BICYCLE, PERSONAL_CAR),
            onboarding.availableTransportTypes.map { it.transportType } to onboarding.availableMicroMobilityTypes.map { it.transportType })
        val controller: LatestItineraryController = manager.getPart("LATEST_ITINERARY_CONTROLLER")

        val metro: MetroContext = manager.getPart("METRO_CONTEXT")
        // The stub metro's id, revision and name are compared as one list, so a mismatch shows all
        // three.
        assertEquals(listOf(ServerId(1), 7L, "San Juan"), metro.metroInfo.let { listOf(it.metroId, it.metroRevision, it.metroName) })
        val bus = metro.getAgency(ServerId(10))!!
        // Agency 10 must refer to transit type 3; this is compared together with its name as one
        // pair.
        assertEquals("Metro Bus" to ServerId(3), bus.name to bus.transitTypeRef.serverId)
        val here = LocationDescriptor.fromLatLon(LatLonE6(18_466_000, -66_105_000))
        // The item is set through the controller part and then read back through a new
        // ItineraryHistoryCache with a fresh ModuleRegistry. The item must therefore reach storage
        // shared beyond the controller's own cache instance, under metro 1.
        controller.set(LatestItineraryItem(1L, TripPlannerTime(TripPlannerTime.Type.ARRIVE, 5_000L),
            Itinerary("home", listOf(WalkLeg(Time(0, false), Time(300_000, false), here, here, emptyList(), EXPLICIT)))))
        assertEquals(listOf("home"),
            ItineraryHistoryCache(ModuleRegistry()).getItineraryHistory(context, ServerId(1)).items.map { it.itinerary.id })
    }

    @Test
    fun beforeTheUserIsCreatedNoMetroOrConfigurationPartLoads() {
        // With a null user, each listed part fails to load with AppDataPartLoadFailedException.
        // Afterwards neither the metro context nor the configuration part counts as loaded.
        val manager = manager(null)
        assertThrows(AppDataPartLoadFailedException::class.java) { manager.getPart<Any>("ACCESSIBILITY_CONFIGURATION") }
        assertThrows(AppDataPartLoadFailedException::class.java) { manager.getPart<Any>("LATEST_ITINERARY_CONTROLLER") }
        assertThrows(AppDataPartLoadFailedException::class.java) { manager.getPart<Any>("MOT_SUPPORT_VALIDATOR") }
        assertFalse(manager.isLoaded("METRO_CONTEXT") || manager.isLoaded("CONFIGURATION"))
    }
}
