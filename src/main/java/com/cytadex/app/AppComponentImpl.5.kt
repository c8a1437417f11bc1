package com.cytadex.app

import androidlocation.AndroidLocationUpdatesSource
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.cytadex.app.accessibility.AccessibilityBridgeImpl
import com.cytadex.app.itinerary2.ItineraryBridgeImpl
import com.cytadex.app.tripplanner.TripPlanBridgeImpl
import com.cytadex.bridge.AppBridge
import com.cytadex.core.common.storage.datastore.serializer.DataStoreValueSerializer
import com.cytadex.core.common.util.NamedThreadFactory
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.DefaultAccessibilityConfigRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferencesRepository
import com.cytadex.data.accessibility.preferences.DefaultAccessibilityUserPreferencesRepository
import com.cytadex.data.accessibility.preferences.local.DefaultAccessibilityUserPreferencesLocalDataSource
import com.cytadex.data.acknowledgement.DefaultAcknowledgementRepository
import com.cytadex.data.acknowledgement.remote.AcknowledgementRemoteDataSource
import com.cytadex.data.arrivals.bicyclestop.BicycleStopRealTimeInfoRepository
import com.cytadex.data.arrivals.bicyclestop.DefaultBicycleStopRealTimeInfoRepository
import com.cytadex.data.arrivals.bicyclestop.remote.BicycleStopRealTimeInfoRemoteDataSource
import com.cytadex.data.arrivals.line.DefaultTransitLineScheduleRepository
import com.cytadex.data.arrivals.line.TransitLineScheduleRepository
import com.cytadex.data.arrivals.line.remote.TransitLineScheduleRemoteDataSource
import com.cytadex.data.arrivals.stop.DefaultStopArrivalsRepository
import com.cytadex.data.arrivals.stop.StopArrivalsRepository
import com.cytadex.data.configuration.ConfigurationRepository
import com.cytadex.data.core.environment.backend.DefaultBackendEnvironmentRepository
import com.cytadex.data.core.environment.backend.remote.BackendEnvironmentRemoteDataSource
import com.cytadex.data.core.installation.local.InstallationLocalDataSource
import com.cytadex.data.geo.GeoRepository
import com.cytadex.data.gtfs.collection.GtfsCollectionRepository
import com.cytadex.data.gtfs.metroareas.DefaultMetroAreasRepository
import com.cytadex.data.gtfs.metroareas.remote.MetroAreasRemoteDataSource
import com.cytadex.data.gtfs.metroinfo.MetroInfoRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionRepository
import com.cytadex.data.gtfs.transitagency.TransitAgencyRepository
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.icu.measure.DefaultMeasureSystemRepository
import com.cytadex.data.location.location.DefaultLocationRepository
import com.cytadex.data.taxiconfig.TaxiConfigRepository
import com.cytadex.data.tripplan.config.DefaultTripPlanConfigurationRepository
import com.cytadex.data.tripplan.full.DefaultFullTripPlansRepository
import com.cytadex.data.tripplan.full.remote.FullTripPlansRemoteDataSource
import com.cytadex.data.tripplan.history.TripPlanHistoryRepository
import com.cytadex.data.tripplan.history.TripPlanHistoryResolver
import com.cytadex.data.tripplan.itinerary.ItineraryCache
import com.cytadex.data.tripplan.itinerary.ItineraryRepository
import com.cytadex.data.tripplan.itinerary.utils.FullTripPlanUtils
import com.cytadex.data.tripplan.itinerary.utils.ItineraryCacheUtils
import com.cytadex.data.tripplan.itinerary.utils.ItineraryGeoUtils
import com.cytadex.data.tripplan.latest.LatestTripPlanRepository
import com.cytadex.data.tripplan.preferences.DefaultTripPlanUserPreferencesRepository
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.local.DefaultTripPlanUserPreferencesLocalDataSource
import com.cytadex.data.tripplan.raw.RawTripPlanRepository
import com.cytadex.data.tripplan.realtime.DefaultItineraryRealTimeRepository
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRemoteDataSource
import com.cytadex.data.user.UserRepository
import com.cytadex.data.user.UserSession
import config.AppConfiguration
import corruption.CorruptionHandlers
import di.CachedProvider
import di.DispatcherModule
import app.data.environment.EnvironmentHolder
import app.location.fused.FusedLocationClientHolder
import javax.inject.Provider

import io.ktor.client.HttpClient
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope

import app.permissions.AppPermissionTracker
import platform.PlatformService
import prefs.PreferencesLocalDataSource
import stoparrivals.StopArrivalsRemoteDataSource
import storage.AppStorage
import app.theme2.ItineraryTheme
import util.Preconditions
import kotlinx.coroutines.Dispatchers

/**
 * Every lateinit provider read by a branch must be assigned before that branch runs. Reading one
 * that is unassigned throws UninitializedPropertyAccessException at resolution time.
 */
class AppComponentImpl : AppComponent() {

    val self = this
    lateinit var appContextHolder: androidx.viewpager2.widget.d_2
    lateinit var appScope: Provider<CoroutineScope>
    lateinit var dataScope: Provider<CoroutineScope>
    lateinit var clientInfo: Provider<EnvironmentHolder>
    lateinit var installationPreferences: Provider<DataStore<Preferences>>
    lateinit var installationLocalDataSource: Provider<InstallationLocalDataSource>
    lateinit var appConfigProvider: Provider<AppStorage>
    lateinit var dispatcherFallback: Provider<AppStorage>
    lateinit var httpClient: CachedProvider
    lateinit var userRepository: Provider<UserRepository>
    lateinit var metroRevisionRepository: Provider<MetroRevisionRepository>
    lateinit var dataStorage: Provider<AppStorage>
    lateinit var analyticsFlowDataProvider: SwitchingProvider<*>
    lateinit var analyticsSessionDataProvider: SwitchingProvider<*>
    lateinit var gtfsUserPreferences: Provider<GtfsUserPreferencesRepository>
    lateinit var transitTypeRepository: Provider<TransitTypeRepository>
    lateinit var transitAgencyRepository: Provider<TransitAgencyRepository>
    lateinit var configurationRepository: Provider<ConfigurationRepository>
    lateinit var dispatcherLanguage: Provider<AppStorage>
    lateinit var metroInfoRepository: Provider<MetroInfoRepository>
    lateinit var geoRepository: Provider<GeoRepository>
    lateinit var tripPlanHistoryRepository: Provider<TripPlanHistoryRepository>
    lateinit var itineraryRepository: Provider<ItineraryRepository>
    lateinit var rawTripPlanRepository: Provider<RawTripPlanRepository>
    lateinit var gtfsCollectionRepository: Provider<GtfsCollectionRepository>
    lateinit var taxiConfigRepository: Provider<TaxiConfigRepository>
    lateinit var itineraryCache: Provider<ItineraryCache>
    lateinit var latestTripPlanRepository: Provider<LatestTripPlanRepository>
    lateinit var userSession: Provider<UserSession>
    lateinit var deviceLocationSource: Provider<AppPermissionTracker>
    lateinit var httpRequestFactory: Provider<AppConfiguration>
    lateinit var accessibilityStorage: Provider<AppStorage>
    lateinit var accessibilityPreferencesStore: Provider<DataStore<AccessibilityUserPreferences>>
    lateinit var accessibilityBridge: Provider<AccessibilityBridge>
    lateinit var accessibilityPreferences: Provider<AccessibilityUserPreferencesRepository>
    lateinit var tripPlanPreferencesStore: Provider<DataStore<TripPlanUserPreferences>>
    lateinit var arrivalsStopRepository: Provider<StopArrivalsRepository>
    lateinit var arrivalsLineRepository: Provider<TransitLineScheduleRepository>
    lateinit var arrivalsBicycleStopRepository: Provider<BicycleStopRealTimeInfoRepository>
    lateinit var dispatcherRealtime: Provider<AppStorage>
    lateinit var localPreferencesStore: Provider<DataStore<Preferences>>
    lateinit var fusedLocationClient: Provider<FusedLocationProviderClient>
    lateinit var backgroundExecutor: Provider<Executor>
    lateinit var fullTripPlanUtilsProvider: SwitchingProvider<FullTripPlanUtils>

    /**
     * One class serves every binding in this component, and providerId selects the branch. Most
     * branches build a new object on every get(), so sharing an instance depends on how the
     * provider is wrapped where it is assigned.
     */
    class SwitchingProvider<T>(
        val component: AppComponentImpl,
        val providerId: Int
    ) : Provider<T> {

        // Because of erasure, this unchecked cast cannot fail inside get(). A caller that asks for
        // the wrong T only fails later, where the value is used as that type.
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            val providerId = providerId
            // Ids are grouped by hundreds: 0-99 are built by get0(), 100-199 below.
            val groupId = providerId / 100
            if (groupId == 0) return get0()
            // Integer division truncates toward zero, so ids -99 to -1 also land in group 0, while
            // ids of 200 and up or -100 and below fail here with the id as the message.
            if (groupId != 1) throw AssertionError(providerId)
            return when (providerId) {
                100 -> {
                    // This cast throws ClassCastException if the held value is not an AppContext.
                    // Every branch that needs a context repeats the same cast.
                    val context = component.appContextHolder.a_5 as AppContext
                    // Storage is keyed by this name. Branches 100, 112 and 128 differ only in the
                    // string, so each name maps to its own AppStorage.
                    AppStorage(context, "data_taxi_configuration")
                }

                101 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    val dispatcher = DispatcherModule.provideDispatcher()
                    ItineraryBridgeImpl(context, dispatcher)
                }

                102 -> {
                    AppBridge()
                }

                103 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    val scope = component.dataScope.get()
                    // Premium state is tied to dataScope, so it lives as long as that scope does.
                    AppModule.provideIsPremiumState(context, scope)
                }

                104 -> {
                    val themeSpec = ItineraryTheme.theme
                    Preconditions.requireNonNullProvision(themeSpec)
                    themeSpec
                }

                105 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    AppPermissionTracker(context)
                }

                106 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    val scope = component.dataScope.get()
                    val dispatcher = Dispatchers.Default
                    Preconditions.requireNonNullProvision(dispatcher)
                    // This branch resolves latestTripPlanRepository and builds a new user metro id
                    // use case on each call, so both must be resolvable before the bridge is
                    // created.
                    TripPlanBridgeImpl(context, scope, dispatcher, component.latestTripPlanRepository.get(), component.newUserMetroIdStreamUseCase())
                }

                107 -> {
                    AppConfiguration(0)
                }

                108 -> {
                    // httpClient is an untyped CachedProvider, so every HTTP-backed branch casts
                    // its result to HttpClient. Any other type fails here.
                    val httpClient = component.httpClient.get() as HttpClient
                    // A new API configuration is created each time this branch resolves. It is not
                    // shared with other remote data sources.
                    val appConfig = ApiConfigurationFactory.create()
                    val remote = AcknowledgementRemoteDataSource(httpClient, appConfig)
                    DefaultAcknowledgementRepository(remote)
                }

                109 -> {
                    val scope = component.dataScope.get()
                    val configRepository = component.configurationRepository.get()
                    DefaultAccessibilityConfigRepository(scope, configRepository)
                }

                110 -> {
                    val scope = component.dataScope.get()
                    val store = component.accessibilityPreferencesStore.get()
                    val localDataSource = DefaultAccessibilityUserPreferencesLocalDataSource(store)
                    val bridge = component.accessibilityBridge.get()
                    DefaultAccessibilityUserPreferencesRepository(
                        scope,
                        localDataSource,
                        bridge
                    )
                }

                111 -> {
                    val storage = component.accessibilityStorage.get()
                    val scope = component.appScope.get()
                    // The serializer and the corruption handler receive the same default, so both
                    // paths yield the same all-null preferences value.
                    val default = AccessibilityUserPreferences(null, null, null)
                    val serializer = AccessibilityUserPreferences.Companion
                    // The result is held as a DataStore. DataStore allows only one active instance
                    // per file, so this binding must be resolved once per process, because each
                    // call here builds a new one. The file lambda is deferred, so storage.file()
                    // runs only when it is invoked.
                    androidx.datastore.core.i_2.c(
                        DataStoreValueSerializer(serializer, serializer, default),
                        CorruptionHandlers.create { default },
                        null, scope, { storage.file() }, 4
                    )
                }

                112 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    AppStorage(context, "data_accessibility")
                }

                113 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    val dispatcher = Dispatchers.Default
                    Preconditions.requireNonNullProvision(dispatcher)
                    AccessibilityBridgeImpl(context, dispatcher)
                }

                114 -> {
                    val scope = component.dataScope.get()
                    val remote = MetroAreasRemoteDataSource(component.httpClient.get() as HttpClient, ApiConfigurationFactory.create())
                    DefaultMetroAreasRepository(scope, remote)
                }

                115 -> {
                    val client = component.httpClient.get() as HttpClient
                    DefaultBackendEnvironmentRepository(BackendEnvironmentRemoteDataSource(client))
                }

                116 -> {
                    PlatformService()
                }

                117 -> {
                    // Trip plan configuration combines the remote configuration with the user's
                    // GTFS preferences and transit types. All three providers are resolved eagerly
                    // here.
                    val scope: CoroutineScope = component.dataScope.get()
                    val configRepo = component.configurationRepository.get()
                    val gtfsUserPrefsRepo = component.gtfsUserPreferences.get()
                    val transitTypeRepo = component.transitTypeRepository.get()
                    DefaultTripPlanConfigurationRepository(
                        scope, configRepo, gtfsUserPrefsRepo, transitTypeRepo
                    )
                }

                118 -> {
                    val scope = component.dataScope.get()
                    val store = component.tripPlanPreferencesStore.get()
                    val localDataSource = DefaultTripPlanUserPreferencesLocalDataSource(store)
                    val accessibilityPrefsRepo = component.accessibilityPreferences.get()
                    DefaultTripPlanUserPreferencesRepository(
                        scope,
                        localDataSource,
                        accessibilityPrefsRepo
                    )
                }

                119 -> {
                    val storage = component.dispatcherLanguage.get()
                    val scope = component.appScope.get()
                    // The third field defaults to an empty set rather than null, unlike the other
                    // six fields.
                    val default = TripPlanUserPreferences(
                        null, null, emptySet(), null, null, null, null
                    )
                    val serializer = TripPlanUserPreferences.Companion
                    // This store is scoped to appScope, while the repository in 118 that reads it
                    // runs on dataScope.
                    androidx.datastore.core.i_2.c(
                        DataStoreValueSerializer(
                            serializer,
                            serializer, default
                        ), CorruptionHandlers.create { default },
                        null, scope, { storage.file() }, 4
                    )
                }

                120 -> {
                    val scope = component.dataScope.get()
                    val userRepo = component.userRepository.get()
                    val metroRevisionRepo = component.metroRevisionRepository.get()
                    val gtfsUserPrefsRepo = component.gtfsUserPreferences.get()
                    val metroInfoRepo = component.metroInfoRepository.get()
                    DefaultMeasureSystemRepository(
                        scope,
                        userRepo,
                        metroRevisionRepo,
                        gtfsUserPrefsRepo,
                        metroInfoRepo
                    )
                }

                121 -> {
                    val tripPlanHistoryRepo = component.tripPlanHistoryRepository.get()
                    val itineraryRepo = component.itineraryRepository.get()
                    val tripPlanPreparer = component.rawTripPlanRepository.get()
                    // newItineraryUtils() is called per resolution, so this resolver never shares
                    // its utils with FullTripPlanUtils in 133.
                    val utils = component.newItineraryUtils()
                    val itineraryCacheData = component.itineraryCache.get()
                    // The cache utils wrap the same itineraryCache that branch 133 wraps, so both
                    // see the same cached data only if that provider returns one instance.
                    val utils2 = ItineraryCacheUtils(itineraryCacheData)
                    TripPlanHistoryResolver(tripPlanHistoryRepo, itineraryRepo, tripPlanPreparer, utils, utils2)
                }

                122 -> {
                    val scope: CoroutineScope = component.dataScope.get()
                    val configRepo = component.configurationRepository.get()
                    // The real-time remote source is built from the configuration repository alone
                    // and is not given the shared HTTP client.
                    val remoteDataSource = ItineraryRealTimeRemoteDataSource(configRepo)
                    val transitLineScheduleRepository = component.arrivalsLineRepository.get()
                    val bicycleStopRepo = component.arrivalsBicycleStopRepository.get()
                    val gtfsCollectionRepository = component.gtfsCollectionRepository.get()
                    val requestFactory = component.httpRequestFactory.get()
                    DefaultItineraryRealTimeRepository(
                        scope, remoteDataSource, transitLineScheduleRepository, bicycleStopRepo, gtfsCollectionRepository, requestFactory
                    )
                }

                123 -> {
                    val scope = component.dataScope.get()
                    val remote = TransitLineScheduleRemoteDataSource(component.httpClient.get() as HttpClient)
                    val stopRepo = component.arrivalsStopRepository.get()
                    DefaultTransitLineScheduleRepository(scope, remote, stopRepo)
                }

                124 -> {
                    val scope = component.dataScope.get()
                    // Initializes the shared HTTP client; the remote data source itself takes no arguments.
                    component.httpClient.get()
                    // The stop arrivals source is constructed without the client, unlike the line
                    // schedule and bicycle stop sources beside it.
                    val remote = StopArrivalsRemoteDataSource()
                    DefaultStopArrivalsRepository(scope, remote)
                }

                125 -> {
                    val scope = component.dataScope.get()
                    val remote = BicycleStopRealTimeInfoRemoteDataSource(component.httpClient.get() as HttpClient)
                    DefaultBicycleStopRealTimeInfoRepository(scope, remote)
                }

                126 -> {
                    val datastore = component.localPreferencesStore.get()
                    PreferencesLocalDataSource(datastore)
                }

                127 -> {
                    // This store and the typed stores in 111 and 119 each need their own file. Two
                    // stores over one AppStorage would break DataStore's one-instance-per-file
                    // rule.
                    val appStorage = component.dispatcherRealtime.get()
                    val appScope = component.appScope.get()
                    // This preferences store takes its file lazily from dispatcherRealtime storage
                    // and is scoped to appScope. Branch 126 is its only reader here.
                    androidx.datastore.preferences.core.b_2.b(
                        null, appScope,
                        { appStorage.file() }, 3
                    )
                }

                128 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    AppStorage(context, "data_ticketing")
                }

                129 -> {
                    // dataScope is read twice, once for the repository and once for the Android
                    // source. They share a scope only if that provider returns the same instance
                    // each time.
                    val appScope = component.dataScope.get()
                    val deviceLocationSource = component.deviceLocationSource.get()
                    val fusedLocationClient = component.fusedLocationClient.get()
                    // The fused holder and the Android source each read backgroundExecutor on
                    // their own. Whether they share one executor depends on that provider, since
                    // branch 131 creates a new pool on every call.
                    val threadPoolExecutor = component.backgroundExecutor.get()
                    val fusedLocationClientHolder = FusedLocationClientHolder(fusedLocationClient, threadPoolExecutor)
                    val appContextHolder = component.appContextHolder.a_5 as AppContext
                    val appScope2 = component.dataScope.get()
                    val threadPoolExecutor2 = component.backgroundExecutor.get()
                    val androidLocationUpdatesSensorHolder = AndroidLocationUpdatesSource(appContextHolder, appScope2, threadPoolExecutor2)
                    DefaultLocationRepository(
                        appScope,
                        deviceLocationSource,
                        fusedLocationClientHolder,
                        androidLocationUpdatesSensorHolder
                    )
                }

                130 -> {
                    val context = component.appContextHolder.a_5 as AppContext
                    // Play services returns a client bound to this context. The null check runs
                    // before the value is exposed.
                    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                    Preconditions.requireNonNullProvision(fusedLocationProviderClient)
                    fusedLocationProviderClient
                }

                131 -> {
                    // A cached pool has no thread cap. It reuses idle threads for up to 60 seconds
                    // and otherwise starts a new one per task, so a burst of location callbacks
                    // can create many threads.
                    val service = Executors.newCachedThreadPool(NamedThreadFactory("location-callback"))
                    Preconditions.requireNonNullProvision(service)
                    service
                }

                132 -> {
                    val appScope = component.dataScope.get()
                    val dispatcher = Dispatchers.Default
                    Preconditions.requireNonNullProvision(dispatcher)
                    val httpRequestFactory = component.httpRequestFactory.get()
                    val httpClient = component.httpClient.get() as HttpClient
                    val remoteDataSource = FullTripPlansRemoteDataSource(httpRequestFactory, httpClient)
                    // The value passed as the itinerary repository is tripPlanHistoryRepository,
                    // the same repository TripPlanHistoryResolver in 121 receives.
                    val itineraryRepository = component.tripPlanHistoryRepository.get()
                    // The provider itself is passed, not an instance, so FullTripPlanUtils (id
                    // 133) is built only when the repository calls get(). That call then resolves
                    // the itinerary, raw trip plan, cache and geo graph.
                    val utils = component.fullTripPlanUtilsProvider
                    val taxiConfigRepository = component.taxiConfigRepository.get()
                    DefaultFullTripPlansRepository(
                        appScope, dispatcher, remoteDataSource,
                        itineraryRepository, utils, taxiConfigRepository
                    )
                }

                133 -> {
                    val itineraryRepository = component.itineraryRepository.get()
                    val rawTripPlanRepository = component.rawTripPlanRepository.get()
                    val newItineraryUtils = component.newItineraryUtils()
                    val utils2 = ItineraryCacheUtils(component.itineraryCache.get())
                    val utils3 = ItineraryGeoUtils(component.geoRepository.get())
                    FullTripPlanUtils(itineraryRepository, rawTripPlanRepository, newItineraryUtils, utils2, utils3)
                }

                else -> throw AssertionError(providerId)
            } as T
        }
    }
}
