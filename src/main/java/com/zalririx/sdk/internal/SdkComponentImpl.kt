/*
 * Builds the SDK's object graph on demand. Each part is a lazy property whose initializer calls a
 * module provider with other lazy parts, so reading a part builds every part it needs first.
 * Kotlin's default lazy is synchronized, so a part reached from several threads is still built
 * once. The server clock chain (info client, clock, interceptor) sits under every authorized and
 * anonymous call.
 */
package com.zalririx.sdk.internal

import android.content.Context
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.beout.BeOutService
import com.zalririx.sdk.api.services.companion.CompanionManager
import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage
import kotlinx.coroutines.CoroutineScope
import okhttp3.Dispatcher

/**
 * The SDK's component, written in place of the generated one: it builds each part once, when it is
 * first asked for, from the modules' providers (`SdkModule`, `CoreModule`, `TrackerModule`,
 * `CoordinatorModule`, `PermissionModule`, `ComponentFactory`), and hands the same part to all
 * that take it. The server's info call, which the server clock syncs with, goes out on a client of
 * its own without the server clock's interceptor, as that interceptor needs the clock.
 */
internal class SdkComponentImpl(
    private val context: Context,
    private val parameters: ZalririxSdkParameters,
) : SdkComponent {
    /**
     * The modules are made at once, but none of them builds a part until a lazy initializer below
     * calls its provider.
     */
    private val module = SdkModule(context, parameters, SharedPreferencesProvider(context))
    private val core = CoreModule()
    private val trackers = TrackerModule()
    private val components = ComponentFactory()
    private val permissions = PermissionModule()

    /**
     * One SharedPreferences instance, read by the fake position provider, the device id
     * repository, the motion data repository and the parameters storage.
     */
    private val preferences by lazy { module.getSharedPreferences() }
    private val workManager by lazy { core.provideWorkManager(context) }
    private val dispatchers by lazy { core.provideDispatcherProvider() }
    /**
     * The one coroutine scope, handed to the token loader, the trackers, journey tracking and the
     * other long-running parts below.
     */
    private val scope by lazy { module.provideSdkScope() }
    /**
     * This coordinator module is made only here; its coordinator backs the one database that the
     * telemetry, events and tracker SQLite adapters share.
     */
    private val database by lazy { CoordinatorModule().let { it.provideDatabase(it.provideCoordinator(context)) } }

    /**
     * This user agent interceptor goes on all four Retrofit clients (token service, info,
     * authorized, anonymous), and analytics() returns it.
     */
    private val userAgent by lazy { module.provideFtqHeadersInterceptor(parameters) }
    /**
     * Goes on the info, authorized and anonymous clients but not on the token service client.
     */
    private val customHeaders by lazy { module.provideCustomHeadersInterceptor(module.provideHttpRequestConfiguration(parameters)) }
    private val uatTokenStorage by lazy { module.provideUatTokenStorage() }
    private val oidcTokenStorage by lazy { module.provideOidcTokenStorage() }
    /**
     * Chosen from the parameters and both storages; only the user and journeyStateMachine() take
     * it, while the other token users take a storage directly.
     */
    private val tokenStorage by lazy { module.provideActiveTokenStorage(parameters, uatTokenStorage, oidcTokenStorage) }
    /**
     * Carries only the user agent, with no server clock or authentication interceptor; the token
     * service adapter and the migration support use it.
     */
    private val sts by lazy { module.createStsRetrofit(parameters, userAgent) }
    private val stsHttpAdapter by lazy { module.provideStsHttpAdapter(sts) }
    private val controlledRunner by lazy { module.provideControlledRunner() }
    /**
     * Works on the OIDC storage directly, not on the active storage chosen above.
     */
    private val tokenLoader by lazy {
        module.provideTokenLoader(oidcTokenStorage, stsHttpAdapter, parameters, controlledRunner, scope)
    }
    /**
     * Built from the trackers module with only custom headers and the user agent; diagnostics()
     * returns it, and journey tracking gets an info adapter over it.
     */
    private val info by lazy {
        TrackerFactory.provide(
            trackers, context, parameters,
            SdkComponentsFactory.retrofit(parameters.zalririxServerUrl, customHeaders, userAgent)
        )
    }
    /**
     * Building the clock builds the info client first, so every part that takes the server clock
     * brings that client up with it.
     */
    private val serverClock by lazy { module.provideServerClock(info) }
    /**
     * Goes on the authorized and anonymous clients, so any part built over them builds the clock
     * and the info client first.
     */
    private val serverTimeInterceptor by lazy { module.provideServerClockInterceptor(serverClock) }
    /**
     * Authenticates with the UAT storage, a request configuration fetched again from the module,
     * and the token loader; most HTTP adapters below use this client.
     */
    private val authorized by lazy {
        val config = module.provideHttpRequestConfiguration(parameters)
        module.createAuthorizedRetrofit(
            parameters, module.provideAuthenticationInterceptor(parameters, uatTokenStorage, config, tokenLoader),
            serverTimeInterceptor, customHeaders, userAgent
        )
    }
    /**
     * Has no authentication interceptor; only the unauthorized anonymous adapter uses it.
     */
    private val anonymous by lazy { module.createAnonymousRetrofit(parameters, serverTimeInterceptor, customHeaders, userAgent) }

    private val lifeCycleMonitor by lazy { components.createLifeCycleMonitor(serverClock, scope) }
    private val telemetrySqliteAdapter by lazy { module.provideTelemetrySqliteAdapter(database) }
    /**
     * Takes a WorkManager scheduler; the position monitor, tracker repository, events adapter,
     * trackers manager and journey tracking all share this instance.
     */
    private val telemetryService by lazy {
        module.provideTelemetryService(telemetrySqliteAdapter, module.provideWorkManagerScheduler(workManager), lifeCycleMonitor, scope)
    }
    private val locationVerifier by lazy { Config2() }
    /**
     * Both providers are built with the monitor, whatever source type is set later; the as cast
     * throws if the created tracker is not a PositionMonitor2.
     */
    private val positionMonitor by lazy {
        val fused = permissions.provideFusedPositionProvider(context, core.provideHandler(context), serverClock, locationVerifier)
        val fake = components.createPreferenceStore(serverClock, preferences, context)
        components.createLocationTracker(
            components.createPositionProviderFactory(fused, fake), serverClock, locationVerifier, parameters, telemetryService, scope
        ).also {
            // The journey tracking gives the monitor the journey's state once it is built; the tracker coordinator, built
            // before it, listens to the monitor already, while there is no journey yet.
            (it as PositionMonitor2).currentJourneyState = { TrackingState2.Initial }
        }
    }
    private val warningManager by lazy { module.provideWarningManager() }
    /**
     * The BLE flow gets its own Bluetooth permission checker; the station provider and the
     * trackers manager share the flow.
     */
    private val bleFlow by lazy {
        module.provideBleFlow(context, scope, module.provideBluetoothPermissionChecker(context), warningManager)
    }
    /**
     * Takes the position monitor, the BLE flow and a client over the authorized Retrofit;
     * authenticator() returns it.
     */
    private val stationProvider by lazy {
        module.provideStationProvider(
            positionMonitor, ClientFactory.provide(trackers, authorized), module.provideWallClock(), lifeCycleMonitor, bleFlow,
            scope, dispatchers
        )
    }
    /**
     * The client options listener takes the position monitor, so building the user also builds the
     * positioning chain and the server clock.
     */
    private val user by lazy {
        module.provideUser(
            module.provideUserHttpAdapter(authorized), tokenStorage,
            module.provideClientOptionsListener(positionMonitor, locationVerifier), stationProvider
        )
    }
    private val session by lazy { module.provideSession(parameters, oidcTokenStorage, controlledRunner, stsHttpAdapter, user) }
    private val deviceIdRepository by lazy { module.provideDeviceIdRepository(preferences) }
    private val deviceId by lazy { module.provideDeviceId(deviceIdRepository) }
    /**
     * Pairs the anonymous adapter, the device id and the UAT storage with an OIDC authenticator
     * built here over the token service adapter.
     */
    private val unauthorizedContext by lazy {
        module.provideUnauthorizedContext(
            module.provideUnauthorizedAnonymousAdapter(anonymous), deviceId, uatTokenStorage,
            module.provideOpenIdConnectAuthenticator(parameters, oidcTokenStorage, stsHttpAdapter, scope)
        )
    }
    private val authenticator by lazy {
        components.createAuthenticator(uatTokenStorage, oidcTokenStorage, session, unauthorizedContext, scope, dispatchers)
    }

    private val trackingTokenStorage by lazy { module.provideTrackingTokenStorage(context) }
    /**
     * Takes the device clock source rather than the server clock.
     */
    private val trackerHttpAdapter by lazy {
        trackers.createTrackerRepository(authorized, trackingTokenStorage, module.provideDeviceClockSource(), telemetryService, scope)
    }
    private val trackerActiveMonitor by lazy { module.provideTrackerActiveMonitor(trackerHttpAdapter, lifeCycleMonitor, scope) }
    private val eventsSqliteAdapter by lazy { module.provideEventsSqliteAdapter(database) }
    private val eventsHttpAdapter by lazy {
        module.provideEventsHttpAdapter(authorized, serverClock, trackingTokenStorage, telemetryService)
    }
    /**
     * activityMonitor also goes to the checkout warning monitor, and connectivity and power go to
     * journey tracking, so those parts see the same instances as the tracking monitors.
     */
    private val activityMonitor by lazy { components.createActivityRecognizer(context, serverClock) }
    private val connectivity by lazy { components.createLocationProvider(context, serverClock) }
    private val power by lazy { components.createActivityProvider(context, serverClock) }
    private val clockInfo by lazy { module.provideClockInfoMonitor(context, serverClock) }
    private val trackingIdleMonitor by lazy { module.provideTrackingIdleMonitor(serverClock) }
    /**
     * The idle analytics monitor and the sensor provider are made here and are held only through
     * this bundle; journeyController() returns it.
     */
    private val trackingMonitors by lazy {
        module.provideTrackingMonitors(
            activityMonitor, connectivity, positionMonitor, power, lifeCycleMonitor, clockInfo, trackingIdleMonitor,
            module.provideIdleAnalyticsMonitor(
                module.provideIdleObserver(context, serverClock), module.provideScreenStateObserver(context, serverClock)
            ),
            components.createSensorProvider(context, serverClock)
        )
    }
    private val flushingBroadcast by lazy { ContextWrapperFactory.provide(context) }
    /**
     * The heartbeat, checkout warning, location outdated and out of community managers and the
     * sensor data collector are made inline and are reached only through this manager.
     */
    private val trackersManager by lazy {
        module.provideTrackersManager(
            context, trackerHttpAdapter, module.provideTrackerSqliteAdapter(database), eventsSqliteAdapter, trackingMonitors,
            module.provideHeartbeatMonitor(context, serverClock),
            module.provideCheckoutWarningMonitor(serverClock, activityMonitor, scope, dispatchers),
            module.provideLocationOutdatedManager(warningManager, module.provideLocationOutdatedTicker(workManager), scope, dispatchers),
            module.provideOutOfCommunityManager(warningManager, scope, dispatchers),
            module.provideSensorDataCollector(serverClock, context), scope, serverClock, flushingBroadcast, trackerActiveMonitor,
            trackers.createCommunityStore(authorized), telemetryService, bleFlow, lifeCycleMonitor, ContextFactory.provide(context),
            module.provideMotionDataRepository(preferences, dispatchers), dispatchers
        )
    }
    private val trackingIdleTicker by lazy { module.provideTrackingIdleTicker(workManager) }
    private val journeyTracking by lazy {
        // One coordinator goes both to journey tracking and to the tracking flusher; building
        // journey tracking brings up most of the graph above.
        val coordinator = module.provideTrackerCoordinator(trackersManager, serverClock, trackingMonitors)
        SdkCoreFactory.provideJourneyTracking(
            coordinator, stationProvider, positionMonitor, connectivity, lifeCycleMonitor, module.provideInfoHttpAdapter(info),
            serverClock, power, clockInfo, trackingIdleMonitor, permissions.provideLocationPermissionChecker(context),
            locationVerifier, warningManager, trackerActiveMonitor, trackersManager,
            module.provideTrackingFlusher(lifeCycleMonitor, coordinator, workManager), scope, trackingIdleTicker,
            unauthorizedContext, telemetryService, dispatchers
        )
    }
    /**
     * The batch flusher takes journey tracking, so building the data store builds journey tracking
     * too.
     */
    private val dataStore by lazy {
        module.provideEventsFlushingService(
            eventsSqliteAdapter, module.provideSingleEventsBatchFlusher(eventsSqliteAdapter, eventsHttpAdapter, journeyTracking)
        )
    }
    private val beOutHandler by lazy { module.provideTrackingStore(trackersManager, journeyTracking, serverClock) }
    private val beOutTicker by lazy { module.provideBeOutTicker(workManager, beOutHandler) }
    private val beOutService by lazy {
        module.provideBeOutService(context, authorized, beOutHandler, beOutTicker, scope, dispatchers)
    }
    private val notReadyResolver by lazy {
        module.provideTrackingNotReadyResolver(trackerHttpAdapter, eventsHttpAdapter, trackerActiveMonitor, scope)
    }
    private val historicalDataProvider by lazy {
        module.provideHistoricalDataProvider(
            module.provideJourneyHttpAdapter(authorized), module.provideTransactionHttpAdapter(authorized), journeyTracking
        )
    }
    /**
     * SessionRegistry.newInstance() runs once, when this lazy is first read, so the manager keeps
     * a single registry.
     */
    private val companionManager by lazy {
        module.provideCompanionManager(
            SessionRegistry.newInstance(), module.provideCompanionRemoteDataSource(authorized, CompanionDtoMapper()),
            module.provideCompanionPassManager(module.provideCompanionPassHttpAdapter(authorized))
        )
    }
    private val tariffCommunityRepository by lazy {
        module.provideTariffCommunityRepository(module.provideTariffHttpAdapter(authorized), module.provideCommunityHttpAdapter(authorized))
    }
    private val customerCareProvider by lazy { module.provideCustomerCareProvider(module.provideCustomerCareHttpAdapter(authorized)) }
    private val tokenManager by lazy { module.provideTokenManager(context, parameters, uatTokenStorage, oidcTokenStorage, tokenLoader) }
    /**
     * Takes the token service client itself, not its adapter, along with both storages, the device
     * id repository and the session.
     */
    private val oidcMigrationSupport by lazy {
        module.provideOpenIdConnectMigrationSupport(parameters, uatTokenStorage, oidcTokenStorage, deviceIdRepository, sts, session, scope)
    }
    private val telemetryRepository by lazy {
        module.provideTelemetryRepository(telemetrySqliteAdapter, module.provideTelemetryHttpAdapter(authorized))
    }
    private val parametersStorage by lazy { module.provideSdkParametersStorage(preferences) }
    private val flushingScheduler by lazy { module.provideFlushingScheduler(workManager) }

    /**
     * Each accessor reads its lazy field and so builds that part on the first call; the returned
     * field, not the accessor's name, says which part is given.
     */
    override fun timeProvider(): TrackingScheduler = flushingScheduler
    override fun currentUser(): User = user
    override fun sdkParameters(): ZalririxSdkParameters = parameters
    override fun oidcMigrationSupport(): OpenIDConnectMigrationSupport = oidcMigrationSupport
    override fun parametersStorage(): ZalririxSdkParametersStorage = parametersStorage
    /**
     * Not cached here: each call asks the module for its dispatcher.
     */
    override fun httpDispatcher(): Dispatcher = module.getDispatcher()
    override fun coroutineScope(): CoroutineScope = scope
    override fun unauthorizedContext(): UnauthorizedContext = unauthorizedContext
    override fun historicalDataProvider(): HistoricalDataProvider = historicalDataProvider
    override fun beOutService(): BeOutService = beOutService
    override fun backgroundWorkScheduler(): Clock2 = beOutTicker
    override fun journeyController(): EventStore = trackingMonitors
    override fun beOutHandler(): BeOutEventHandler = beOutHandler
    override fun dataStore(): TrackerController = dataStore
    override fun diagnostics(): Tracker2 = info
    override fun apiKey(): String = deviceId
    override fun workScheduler(): Clock2 = trackingIdleTicker
    override fun tripRecorder(): PositionMonitor = positionMonitor
    override fun sessionManager(): TrackingNotReadyResolver = notReadyResolver
    override fun authenticator(): StationProvider = stationProvider
    override fun journeyRepository(): LifeCycleMonitor = lifeCycleMonitor
    override fun journeyTracking(): TrackerCache = journeyTracking
    override fun localStore(): DeviceInfoStorage = flushingBroadcast
    override fun companionManager(): CompanionManager = companionManager
    override fun eventBus(): Authenticator = authenticator
    override fun analytics(): UserAgentInterceptor = userAgent
    override fun journeyStateMachine(): TokenStorage = tokenStorage
    override fun transitDataProvider(): TariffCommunityRepository = tariffCommunityRepository
    override fun customerCareProvider(): CustomerCareProvider = customerCareProvider
    override fun sessionRepository(): CustomHeadersInterceptor = customHeaders
    override fun configuration(): TokenManager = tokenManager
    override fun locationSource(): TelemetryRepository = telemetryRepository
    override fun networkMonitor(): TelemetryService = telemetryService
}
