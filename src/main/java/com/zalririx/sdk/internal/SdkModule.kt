/*
 * Builds the SDK's object graph by hand: each provide method constructs one collaborator from the
 * parameters and collaborators its caller passes in, so dependencies must be created first and the
 * same instance passed wherever one shared object is wanted. The module keeps little state of its
 * own: one OkHttp Dispatcher in the companion, shared by every client of every instance; one
 * logging interceptor; one mutable Retrofit builder with a JSON converter; and three lambdas
 * handed to timers and telemetry. The create methods turn ZalririxSdkParameters into Retrofit
 * instances that differ in base URL and interceptor chain, and those Retrofits feed the HTTP
 * adapters. The authorization style in the parameters chooses between OpenID Connect and the other
 * implementations of the interceptor, session and token storage.
 */
package com.zalririx.sdk.internal

import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkManager
import com.zalririx.sdk.api.Session
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport
import com.zalririx.sdk.api.services.HistoricalDataProvider
import com.zalririx.sdk.api.services.User
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.beout.BeOutService
import com.zalririx.sdk.api.services.companion.CompanionManager
import com.zalririx.sdk.api.services.companion.CompanionPassManager
import com.zalririx.sdk.api.services.customerCare.CustomerCareProvider
import com.zalririx.sdk.api.utils.BluetoothPermissionChecker
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.ZalririxSdkParametersStorage
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import com.zalririx.sdk.internal.services.beout.BeOutHttpAdapterImpl
import com.zalririx.sdk.internal.services.tracking.TrackersManager
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.WorkScheduler
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.WorkScheduler as TrackingFlushScheduler
import kotlinx.coroutines.CoroutineScope
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The class is open but has only two open methods, so a subclass can replace the OIDC and UAT
 * token storages and nothing else. The context and parameters are public vals that other code can
 * read back.
 */
@Suppress("TooManyFunctions")
internal open class SdkModule(
    val context: Context,
    val sdkParameters: ZalririxSdkParameters,
    private val sharedPreferencesProvider: SharedPreferencesProvider
) {

    companion object {
        /**
         * Because it lives in the companion, every OkHttp client built by any SdkModule instance
         * queues its calls on this one Dispatcher, including the STS client, so they all share its
         * limits on concurrent requests.
         */
        private val dispatcher = Dispatcher()
    }

    /**
     * This one instance is attached to every client the module builds, so setting its level
     * changes logging for all of them at once.
     */
    private val loggingInterceptor = HttpLoggingInterceptor()

    /** The news of the tracking-idle and location-outdated timers (started, stopped), logged. */
    private val trackingIdleTimeoutHandler: (String) -> Unit = { Log.d("TrackingIdleTimer", it) }

    /**
     * This handler is given only to the ticker that provideLocationOutdatedTicker builds.
     */
    private val locationOutdatedTimeoutHandler: (String) -> Unit = { Log.d("LocationOutdatedTimer", it) }

    /** Whether a journey is being tracked, as the telemetry asks it: no, until the tracking sets its own (`TelemetryRelay.isTracking`). */
    private val telemetryStateHandler: () -> Boolean = { false }

    /**
     * The builder is shared and mutable. Each create method sets a base URL and a client on it and
     * then calls build() straight away, and each built Retrofit keeps the values set at that
     * moment. The set-then-build steps of two create calls must therefore not interleave. The JSON
     * converter is added once here and goes into every Retrofit built from this builder.
     */
    private val retrofitBuilder = Retrofit.Builder().addConverterFactory(JsonConverterFactoryProvider.createFactory())

    /**
     * The provider is asked on each call; no SharedPreferences is cached in the module.
     */
    fun getSharedPreferences(): SharedPreferences = sharedPreferencesProvider.get()

    fun provideWorkManagerScheduler(workManager: WorkManager): TelemetryWorkmanager = TelemetryWorkmanager(workManager)

    /**
     * This storage is backed by the same preferences provider as the UAT storage.
     * provideOpenIdConnectMigrationSupport casts what it returns to OidcTokenStore, so an override
     * must still return that type.
     */
    open fun provideOidcTokenStorage(): TokenStorage = OidcTokenStore(sharedPreferencesProvider)

    fun provideStsHttpAdapter(zalririxSts: Retrofit): StsHttpAdapter = StsHttpAdapterImpl(zalririxSts)

    fun provideTariffHttpAdapter(authorized: Retrofit): TariffHttpAdapter = TariffHttpClient(authorized)

    open fun provideUatTokenStorage(): TokenStorage = SharedPreferencesAuthTokenStorage(sharedPreferencesProvider)

    fun provideTransactionHttpAdapter(authorized: Retrofit): TransactionClient = TransactionHttpClient(authorized)

    fun provideWallClock(): WallClock = WallClockProvider.createWallClock()

    fun provideWarningManager(): WarningManager = WarningManager()

    fun provideFtqHeadersInterceptor(config: ZalririxSdkParameters): UserAgentInterceptor =
        UserAgentInterceptor(context, config)

    fun provideSdkParametersStorage(sharedPreferences: SharedPreferences): ZalririxSdkParametersStorage =
        SharedPreferencesZalririxSdkParametersStorage(sharedPreferences)

    fun provideCompanionPassHttpAdapter(authorized: Retrofit): PassStore =
        CompanionPassHttpAdapterImpl(authorized)

    fun provideCustomerCareHttpAdapter(authorized: Retrofit): CustomerCareService =
        CustomerCareClient(authorized)

    /**
     * Each call builds a new scope, and callers share one scope by passing a single instance
     * around. The SupervisorJob keeps a failing child coroutine from cancelling its siblings or
     * the scope, and the work runs on Dispatchers.Default.
     */
    fun provideSdkScope(): CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)

    fun provideJourneyHttpAdapter(authorized: Retrofit): RemoteApi =
        JourneyApiClient(authorized)

    fun provideControlledRunner(): SharedJobHolder = SharedJobHolder()

    fun provideTelemetryHttpAdapter(authorized: Retrofit): ListFetcher =
        TelemetryHttpAdapterImpl(authorized)

    fun provideDeviceClockSource(): DeviceClockSource = DeviceClockSourceImpl()

    fun provideUserHttpAdapter(authorized: Retrofit): HttpApi =
        UserHttpAdapterImpl(authorized)

    fun provideCustomHeadersInterceptor(httpRequestConfiguration: HttpRequestConfig): CustomHeadersInterceptor =
        CustomHeadersInterceptor(httpRequestConfiguration)

    /**
     * A fresh config receives the custom headers and the authorization style read from the
     * parameters at this moment.
     */
    fun provideHttpRequestConfiguration(sdkParameters: ZalririxSdkParameters): HttpRequestConfig =
        HttpRequestConfig().also {
            it.setCustomHeaders(sdkParameters.customHeaders)
            it.setAuthorizationStyle(sdkParameters.authorizationStyle)
        }

    fun provideTrackerSqliteAdapter(database: Database): TrackerSqliteAdapter =
        TrackerSqliteAdapterImpl(database)

    fun provideScreenStateObserver(context: Context, serverClock: ServerClock): ScreenStateReceiver =
        ScreenStateReceiver(context, serverClock)

    fun provideServerClockInterceptor(serverClock: ServerClock): ServerTimeInterceptor =
        ServerTimeInterceptor(serverClock)

    fun provideIdleObserver(context: Context, serverClock: ServerClock): IdleObserver =
        IdleObserver(context, serverClock)

    /**
     * This is another WorkScheduler on the given WorkManager, separate from the two that
     * provideTrackingFlusher creates.
     */
    fun provideFlushingScheduler(workManager: WorkManager): TrackingScheduler =
        WorkScheduler(workManager)

    fun provideAuthenticationInterceptor(
        config: ZalririxSdkParameters,
        tokenStorage: TokenStorage,
        httpRequestConfiguration: HttpRequestConfig,
        refreshableTokenLoader: AccessTokenStore
    ): Interceptor {

        val authStyle = config.authorizationStyle

        // An OpenIdConnectAuthorizationStyle gets the interceptor that works from the refreshable
        // token loader. Any other style, including a null one, falls to AuthInterceptor, which
        // uses the token storage and request config.
        return when (authStyle) {
            is OpenIdConnectAuthorizationStyle -> OpenIdConnectAuthInterceptor(refreshableTokenLoader)
            else -> AuthInterceptor(tokenStorage, httpRequestConfiguration)
        }
    }

    /**
     * The dispatcher returned is the companion's, the same object used by every client built here.
     */
    fun getDispatcher(): Dispatcher {
        return dispatcher
    }

    fun provideServerClock(infoHttpAdapter: Tracker2): ServerClock =
        ServerClockImpl(infoHttpAdapter)

    fun provideTrackingTokenStorage(context: Context): ConfigFetcher =
        TrackingTokenStore(context)

    fun provideTelemetrySqliteAdapter(database: Database): TelemetrySqliteAdapter =
        TelemetrySqliteAdapterImpl(database)

    fun provideTokenLoader(
        tokenStorage: TokenStorage,
        stsHttpAdapter: StsHttpAdapter,
        sdkParameters: ZalririxSdkParameters,
        controlledRunner: SharedJobHolder,
        coroutineScope: CoroutineScope
    ): AccessTokenStore =
        RefreshableTokenLoader(tokenStorage, stsHttpAdapter, sdkParameters, controlledRunner, coroutineScope)

    fun provideCommunityHttpAdapter(authorized: Retrofit): CommunityHttpAdapter =
        CommunityHttpAdapterImpl(authorized)

    fun provideOpenIdConnectAuthenticator(
        sdkParameters: ZalririxSdkParameters,
        tokenStorage: TokenStorage,
        stsHttpAdapter: StsHttpAdapter,
        sdkScope: CoroutineScope
    ): OpenIdConnectAuthenticator =
        SubjectTokenValidator(sdkParameters, tokenStorage, stsHttpAdapter, sdkScope)

    fun provideHeartbeatMonitor(context: Context, serverClock: ServerClock): HeartbeatMonitor =
        AlarmHeartbeatSource(context, serverClock)

    fun provideInfoHttpAdapter(infoHttpAdapter: Tracker2): InfoHttpAdapter =
        CompatibilityChecker(
            infoHttpAdapter
        )

    fun provideMotionDataRepository(
        sharedPreferences: SharedPreferences,
        dispatcherProvider: DispatcherProvider2
    ): MotionDataRepository =
        MotionDataRepositoryImpl(sharedPreferences, dispatcherProvider)

    fun provideClientOptionsListener(
        positionMonitor: PositionMonitor,
        locationVerifier: LocationVerifier
    ): ClientOptionsListener =
        ClientOptionsListenerImpl(positionMonitor, locationVerifier)

    /**
     * The user gets two listeners from the station provider, position first and beacon second, and
     * both are taken once, when the user is built.
     */
    fun provideUser(
        userHttpAdapter: HttpApi,
        tokenStorage: TokenStorage,
        clientOptionsListener: ClientOptionsListener,
        stationProvider: StationProvider
    ): User =
        UserImpl(
            userHttpAdapter,
            tokenStorage,
            clientOptionsListener,
            listOf(stationProvider.positionUserListener(), stationProvider.beaconUserListener())
        )

    fun provideSession(
        sdkParameters: ZalririxSdkParameters,
        oidcTokenStorage: TokenStorage,
        controlledRunner: SharedJobHolder,
        stsHttpAdapter: StsHttpAdapter,
        user: User
    ): Session {

        // A null authorization style returns early with a plain SessionImpl, so the when below
        // only has to tell OIDC from any other non-null style. Only the OIDC session receives a
        // clientId, taken from that style.
        val authStyle = sdkParameters.authorizationStyle ?: return SessionImpl(user)
        return when (authStyle) {
            is OpenIdConnectAuthorizationStyle -> OpenIdConnectSession2(
                user,
                stsHttpAdapter,
                controlledRunner,
                oidcTokenStorage,
                authStyle.clientId
            )
            else -> SessionImpl(user)
        }
    }

    fun provideUnauthorizedAnonymousAdapter(unauthorized: Retrofit): AnonymousHttpAdapter =
        AnonymousHttpAdapterImpl(unauthorized)

    fun provideTelemetryRepository(
        telemetrySqliteAdapter: TelemetrySqliteAdapter,
        telemetryHttpAdapter: ListFetcher
    ): TelemetryRepository =
        TelemetryRepository(telemetrySqliteAdapter, telemetryHttpAdapter)

    /**
     * The relay receives the module's telemetryStateHandler lambda together with the given scope.
     */
    fun provideTelemetryService(
        telemetrySqliteAdapter: TelemetrySqliteAdapter,
        telemetryWorkmanager: TelemetryWorkmanager,
        lifeCycleMonitor: LifeCycleMonitor,
        sdkScope: CoroutineScope

    ): TelemetryService =
        TelemetryRelay(
            telemetrySqliteAdapter,
            telemetryWorkmanager,
            lifeCycleMonitor,
            telemetryStateHandler,
            sdkScope
        )

    /**
     * The flushing service is always built in FlushMode.DEFAULT, and the mode is not taken from
     * the parameters.
     */
    fun provideEventsFlushingService(
        eventsSqliteAdapter: EventsSqliteAdapter,
        singleEventsBatchFlusher: SingleEventsBatchFlusher
    ): TrackerController =
        EventsFlushingServiceImpl(EventsFlushingServiceImpl.FlushMode.DEFAULT, eventsSqliteAdapter, singleEventsBatchFlusher)

    fun provideEventsHttpAdapter(
        authorized: Retrofit,
        serverClock: ServerClock,
        trackingTokenStorage: ConfigFetcher,
        telemetryService: TelemetryService,
    ): EventsHttpAdapter =
        EventsHttpAdapterImpl(authorized, serverClock, trackingTokenStorage, telemetryService)

    fun provideCompanionRemoteDataSource(authorized: Retrofit, mapper: CompanionDtoMapper): CompanionService =
        CompanionRemoteDataSourceImpl(authorized, mapper)

    fun provideDeviceInfoStorage(context: Context): DeviceInfoStorage =
        DeviceInfoStorageImpl(context)

    /**
     * The tracking-idle, location-outdated and BeOut tickers in this module use three different
     * WorkManager tags, which keep their scheduled work apart.
     */
    fun provideTrackingIdleTicker(workManager: WorkManager): Clock2 =
        WorkManagerTicker(
            workManager,
            "TRACKING_IDLE_TIMER_WORK_TAG",
            trackingIdleTimeoutHandler
        )

    fun provideTrackingIdleMonitor(serverClock: ServerClock): TrackingIdleMonitor =
        TrackingIdleEventPublisher(serverClock)

    fun provideCustomerCareProvider(httpAdapter: CustomerCareService): CustomerCareProvider =
        CustomerCareProviderImpl(httpAdapter)

    fun provideTariffCommunityRepository(
        tariffHttpAdapter: TariffHttpAdapter,
        communityHttpAdapter: CommunityHttpAdapter
    ): TariffCommunityRepository =
        TariffCommunityRepository(tariffHttpAdapter, communityHttpAdapter)

    fun provideCheckoutWarningMonitor(
        serverClock: ServerClock,
        activityMonitorImpl: ActivityMonitor,
        sdkScope: CoroutineScope,
        dispatcherProvider: DispatcherProvider2
    ): CheckoutWarningMonitor =
        CheckoutWarningMonitorImpl(serverClock, activityMonitorImpl, sdkScope, dispatcherProvider)

    fun provideEventsSqliteAdapter(database: Database): EventsSqliteAdapter =
        EventsSqliteAdapterImpl(database)

    fun provideLocationOutdatedManager(
        warningManager: WarningManager,
        ticker: Clock2,
        sdkScope: CoroutineScope,
        dispatcherProvider: DispatcherProvider2
    ): LocationOutdatedMonitor =
        LocationOutdatedMonitor(warningManager, ticker, sdkScope, dispatcherProvider)

    fun provideOutOfCommunityManager(
        warningManager: WarningManager,
        sdkScope: CoroutineScope,
        dispatcherProvider: DispatcherProvider2
    ): OutOfCommunityWarningScheduler =
        OutOfCommunityWarningScheduler(warningManager, sdkScope, dispatcherProvider)

    fun provideClockInfoMonitor(context: Context, serverClock: ServerClock): ClockInfoMonitor =
        ClockInfoMonitorImpl(context, serverClock, PaymentMethodMapper())

    /**
     * The screen-state observer is listed before the idle observer, and EventDispatcher receives
     * them in that order.
     */
    fun provideIdleAnalyticsMonitor(
        idleObserver: IdleObserver,
        screenStateObserver: ScreenStateReceiver
    ): IdleAnalyticsMonitor =
        EventDispatcher(listOf(screenStateObserver, idleObserver))

    fun provideTrackingMonitors(
        activityMonitor: ActivityMonitor,
        connectivityMonitor: ConnectivityState,
        positionMonitor: PositionMonitor,
        powerMonitor: PowerDevice,
        lifeCycleMonitor: LifeCycleMonitor,
        clockInfoMonitor: ClockInfoMonitor,
        trackingIdleMonitor: TrackingIdleMonitor,
        idleAnalyticsMonitor: IdleAnalyticsMonitor,
        bluetoothStatusMonitor: BluetoothStatusMonitor,
    ): EventStore =
        MonitorHub2().apply {
            // Nine monitors go into one hub in this order. provideTrackerCoordinator later looks
            // up the position monitor in this hub by SensorType.POSITION.
            registerMonitor(activityMonitor)
            registerMonitor(connectivityMonitor)
            registerMonitor(positionMonitor)
            registerMonitor(powerMonitor)
            registerMonitor(lifeCycleMonitor)
            registerMonitor(clockInfoMonitor)
            registerMonitor(trackingIdleMonitor)
            registerMonitor(idleAnalyticsMonitor)
            registerMonitor(bluetoothStatusMonitor)
        }

    fun provideHistoricalDataProvider(
        journeyHttpAdapter: RemoteApi,
        transactionHttpAdapter: TransactionClient,
        journeyTracking: TrackerCache
    ): HistoricalDataProvider {

        // From the journey tracking cache only its trackingController is passed, read once here. A
        // new NonEmptyJourneyFilter is created for each provider.
        return HistoricalDataProviderImpl(
            journeyHttpAdapter,
            transactionHttpAdapter,
            NonEmptyJourneyFilter(),
            journeyTracking.trackingController
        )
    }

    fun provideTrackersManager(
        context: Context,
        trackerHttpAdapter: TrackerHttpAdapter,
        trackerSqliteAdapter: TrackerSqliteAdapter,
        eventsSqliteAdapter: EventsSqliteAdapter,
        trackingMonitors: EventStore,
        heartbeatMonitor: HeartbeatMonitor,
        checkoutWarningMonitor: CheckoutWarningMonitor,
        locationOutdatedManager: LocationOutdatedMonitor,
        outOfCommunityManager: OutOfCommunityWarningScheduler,
        sensorDataCollector: SensorDataCollector,
        sdkScope: CoroutineScope,
        serverClock: ServerClock,
        flushingEventBroadcast: FlushingEventBroadcast,
        trackerActiveMonitor: TrackerActiveMonitor,
        trackingParametersAdapter: CommunityStore,
        telemetryService: TelemetryService,
        bleFlow: BeaconScanFlow,
        lifeCycleMonitor: LifeCycleMonitor,
        deviceInfo: PlayServicesVersion,
        motionDataRepository: MotionDataRepository,
        dispatcherProvider: DispatcherProvider2

    ): TrackersManager {
        // The beacon stream comes from its own call to observeBeacons(), separate from the call in
        // provideStationProvider. Every other argument passes straight through.
        return TrackersManager(
            context,
            trackerHttpAdapter,
            trackerSqliteAdapter,
            eventsSqliteAdapter,
            trackingMonitors,
            bleFlow.observeBeacons(),
            heartbeatMonitor,
            checkoutWarningMonitor,
            locationOutdatedManager,
            outOfCommunityManager,
            sensorDataCollector,
            sdkScope,
            serverClock,
            flushingEventBroadcast,
            trackerActiveMonitor,
            trackingParametersAdapter,
            telemetryService,
            lifeCycleMonitor,
            deviceInfo,
            motionDataRepository,
            dispatcherProvider
        )
    }

    fun provideSingleEventsBatchFlusher(
        eventsSqliteAdapter: EventsSqliteAdapter,
        eventsHttpAdapter: EventsHttpAdapter,
        journeyTracking: TrackerCache
    ): SingleEventsBatchFlusher =
        SingleEventsBatchFlusher(eventsSqliteAdapter, eventsHttpAdapter, journeyTracking)

    fun provideBluetoothPermissionChecker(
        context: Context
    ): BluetoothPermissionChecker {
        return BluetoothPermissionChecker(context)
    }

    fun provideBleFlow(
        context: Context,
        sdkScope: CoroutineScope,
        bluetoothPermissionChecker: BluetoothPermissionChecker,
        warningManager: WarningManager
    ): BeaconScanFlow {
        return BeaconScanFlow(context, sdkScope, bluetoothPermissionChecker, warningManager)
    }

    fun provideTrackerCoordinator(
        trackersManager: TrackersManager,
        serverClock: ServerClock,
        trackingMonitors: EventStore
    ): TrackerCoordinator {
        val tracker = TrackerCoordinator(
            trackersManager,
            serverClock
        )

        // The position monitor is fetched under SensorType.POSITION as a PositionMonitor2. If the
        // hub returns one, a TrackerPositionListener for the new coordinator is handed to its
        // accept. If it returns null, the coordinator is returned with no such listener, so the
        // monitors must be registered before this call.
        trackingMonitors.get(SensorType.POSITION, PositionMonitor2::class.java)?.accept(
            TrackerPositionListener(tracker)
        )

        return tracker
    }

    fun provideTrackingFlusher(
        lifeCycleMonitor: LifeCycleMonitor,
        tracker: TrackerCoordinator,
        workManager: WorkManager
    ): TrackerListener {
        // Both scheduler arguments are separate WorkScheduler instances on the same WorkManager,
        // because TrackingFlushScheduler is only an import alias of that class.
        return TrackingFlusherImpl(
            WorkScheduler(workManager),
            TrackingFlushScheduler(workManager),
            lifeCycleMonitor,
            tracker,
        )
    }


    fun provideDeviceId(deviceIdRepository: DeviceIdRepository): String {
        // A stored id that is null or blank, for example "  ", counts as missing.
        val deviceId: String? = deviceIdRepository.getId()
            ?.let { if (it.isBlank()) null else it }
        // The also binds to the right side of ?:, so saveId runs only when a new random UUID is
        // generated and never for an id that was already stored.
        return deviceId ?: UUID.randomUUID().toString()
            .also { deviceIdRepository.saveId(it) }
    }

    fun provideUnauthorizedContext(
        anonymousHttpAdapter: AnonymousHttpAdapter,
        deviceId: String,
        tokenStorage: TokenStorage,
        openIdConnectAuthenticator: OpenIdConnectAuthenticator
    ): UnauthorizedContext =
        UnauthorizedContextImpl(anonymousHttpAdapter, deviceId, tokenStorage, openIdConnectAuthenticator)

    fun provideCompanionPassManager(
        adapter: PassStore
    ): CompanionPassManager {
        return CompanionPassManagerImpl(adapter)
    }


    fun provideCompanionManager(
        localDataSource: CompanionRepository,
        remoteDataSource: CompanionService,
        passManager: CompanionPassManager
    ): CompanionManager {
        return CompanionRepositoryImpl(localDataSource, remoteDataSource, passManager)
    }


    fun provideOpenIdConnectMigrationSupport(
        sdkParameters: ZalririxSdkParameters,
        uatTokenStorage: TokenStorage,
        oidcTokenStorage: TokenStorage,
        deviceIdRepository: DeviceIdRepository,
        zalririxSts: Retrofit,
        session: Session,
        sdkScope: CoroutineScope
    ): OpenIDConnectMigrationSupport {
        // The cast requires oidcTokenStorage to be the OidcTokenStore from
        // provideOidcTokenStorage. Any other TokenStorage makes this line throw
        // ClassCastException.
        return OidcMigrationSupport(
            sdkParameters,
            uatTokenStorage,
            oidcTokenStorage as OidcTokenStore,
            deviceIdRepository,
            zalririxSts,
            session,
            sdkScope
        )
    }

    /**
     * Provides a token storage implementation that returns:
     * - OpenID Connect token storage if OIDC authorization style is used
     * - Standard token storage otherwise
     */
    fun provideActiveTokenStorage(
        sdkParameters: ZalririxSdkParameters,
        tokenStorage: TokenStorage,
        openIdConnectTokenStorage: TokenStorage
    ): TokenStorage {
        // A null authorization style is not an OpenIdConnectAuthorizationStyle, so it also gets
        // the standard storage.
        return if (sdkParameters.authorizationStyle is OpenIdConnectAuthorizationStyle) {
            openIdConnectTokenStorage
        } else {
            tokenStorage
        }
    }

    fun createAnonymousRetrofit(
        config: ZalririxSdkParameters,
        serverClockInterceptor: ServerTimeInterceptor,
        customHeadersInterceptor: CustomHeadersInterceptor,
        ftqHeadersInterceptor: UserAgentInterceptor
    ): Retrofit {

        // The base URL is the server URL as given. Retrofit rejects a base URL that does not end
        // in "/", so zalririxServerUrl must end with one.
        val builder = createHttpClientBuilder(config, "")
        // This chain has no authentication interceptor. OkHttp runs application interceptors in
        // the order they are added, so the server-clock interceptor sees each request first and
        // its response last.
        listOf(
            serverClockInterceptor,
            customHeadersInterceptor,
            ftqHeadersInterceptor
        ).forEach { builder.addInterceptor(it) }
        builder.addLoggingInterceptor(loggingInterceptor)

        // The client is attached and build() is called right after createHttpClientBuilder has set
        // the base URL, so this Retrofit keeps that URL.
        return retrofitBuilder.client(builder.build()).build()
    }

    fun createAuthorizedRetrofitV1(
        config: ZalririxSdkParameters,
        authenticationInterceptor: Interceptor,
        customHeadersInterceptor: CustomHeadersInterceptor,
        ftqHeadersInterceptor: UserAgentInterceptor
    ): Retrofit {

        // For example, a server URL ending in "api/" gives a base ending in "api/v1/". The suffix
        // itself ends in "/", so the result always does too.
        val builder = createHttpClientBuilder(config, "v1/")
        // Authentication runs first here. Unlike the main authorized client, this chain has no
        // server-clock interceptor.
        listOf(
            authenticationInterceptor,
            customHeadersInterceptor,
            ftqHeadersInterceptor
        ).forEach { builder.addInterceptor(it) }
        builder.addLoggingInterceptor(loggingInterceptor)

        return retrofitBuilder.client(builder.build()).build()
    }

    /**
     * Main authenticated client, rooted at zalririxServerUrl, carrying all four interceptors.
     */
    fun createAuthorizedRetrofit(
        config: ZalririxSdkParameters,
        authenticationInterceptor: Interceptor,
        serverClockInterceptor: ServerTimeInterceptor,
        customHeadersInterceptor: CustomHeadersInterceptor,
        ftqHeadersInterceptor: UserAgentInterceptor
    ): Retrofit {

        val builder = createHttpClientBuilder(config, "")
        // Authentication is added first, so whatever it does to a request happens before the
        // server-clock, custom-header and user-agent interceptors see it, and they see each
        // response before it does.
        listOf(
            authenticationInterceptor,
            serverClockInterceptor,
            customHeadersInterceptor,
            ftqHeadersInterceptor
        )
            .forEach { builder.addInterceptor(it) }
        builder.addLoggingInterceptor(loggingInterceptor)

        return retrofitBuilder.client(builder.build()).build()
    }

    fun createStsRetrofit(
        sdkParameters: ZalririxSdkParameters,
        ftqHeadersInterceptor: UserAgentInterceptor
    ): Retrofit {


        // OIDC configurations take their STS base URL from the style's stsUrl. Any other style, or
        // a null one, uses the fixed URL in the else branch.
        if (sdkParameters.authorizationStyle is OpenIdConnectAuthorizationStyle) {
            val oidcStyle = sdkParameters.authorizationStyle as OpenIdConnectAuthorizationStyle
            retrofitBuilder.baseUrl(oidcStyle.stsUrl.toString())
        } else {
            retrofitBuilder.baseUrl("https://sts.transit-vendor.example/oauth2/")
        }

        // Calling createHttpClientBuilder here would reset the base URL to the server URL, so this
        // client is built inline. Its timeouts match that helper's: 15 s to connect and write, 60
        // s to read, and 60 s for the whole call.
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(15L, TimeUnit.SECONDS)
        builder.readTimeout(60L, TimeUnit.SECONDS)
        builder.writeTimeout(15, TimeUnit.SECONDS)
        // the fourth timeout is the whole call's
        builder.callTimeout(60L, TimeUnit.SECONDS)
        // Only the user-agent interceptor is added, so STS requests go out without the
        // authentication, server-clock or custom-header interceptors.
        builder.addInterceptor(ftqHeadersInterceptor)
        // This is the same companion Dispatcher as the other clients use, so STS calls count
        // toward the same concurrency limits.
        builder.dispatcher(dispatcher)
        builder.addLoggingInterceptor(loggingInterceptor)
        return retrofitBuilder.client(builder.build()).build()
    }

    /**
     * Setting the shared Retrofit builder's base URL is a side effect of this helper, so each
     * caller must build its Retrofit before another create method runs. The call timeout caps the
     * total time: a call that needs 14 s to connect and then waits 50 s for its response fails at
     * 60 s, though neither per-step timeout was reached.
     */
    private fun createHttpClientBuilder(parameters: ZalririxSdkParameters, suffix: String): OkHttpClient.Builder {
        retrofitBuilder.baseUrl(parameters.zalririxServerUrl + suffix)
        val builder = OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(15L, TimeUnit.SECONDS)
        // the fourth timeout is the whole call's
        builder.callTimeout(60L, TimeUnit.SECONDS)
        return builder.dispatcher(Companion.dispatcher)
    }

    fun provideTrackingStore(
        trackersManager: TrackersManager,
        journeyTracking: TrackerCache,
        serverClock: ServerClock
    ): BeOutEventHandler = BeOutTrackingServicePortImpl(trackersManager, journeyTracking, serverClock)


    fun provideLocationOutdatedTicker(workManager: WorkManager): Clock2 =
        WorkManagerTicker(
            workManager,
            "LOCATION_OUTDATED_TIMER_WORK_TAG",
            locationOutdatedTimeoutHandler
        )

    /**
     * This ticker's callback is a BeOutTimerCallback wrapping the tracking port, unlike the two
     * tickers above, whose handlers only log.
     */
    fun provideBeOutTicker(workManager: WorkManager, beOutTrackingServicePort: BeOutEventHandler): Clock2 =
        WorkManagerTicker(
            workManager, "TIMER_WORK_TAG",
            BeOutTimerCallback(beOutTrackingServicePort)
        )

    /**
     * Each call registers a new BeOutEventReceiver with the app-local broadcast manager for the
     * PUBLISHING_EVENT_CALLED action. The receiver and the returned service share the one ticker
     * passed in.
     */
    fun provideBeOutService(
        context: Context,
        authorized: Retrofit,
        beOutTrackingServicePort: BeOutEventHandler,
        ticker: Clock2,
        sdkScope: CoroutineScope,
        dispatcherProvider: DispatcherProvider2
    ): BeOutService {
        // create the observer (receiver)
        val receiver = BeOutEventReceiver(ticker)

        // register for local events
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                receiver,
                IntentFilter("com.zalririx.sdk.events.PUBLISHING_EVENT_CALLED"))
        // The BeOut HTTP adapter is built inline from the authorized Retrofit, not through a
        // provide method, so each BeOutService gets its own adapter.
        return BeOutServiceImpl(
            BeOutHttpAdapterImpl(authorized),
            beOutTrackingServicePort,
            ticker,
            sdkScope,
            dispatcherProvider
        )
    }

    fun provideTrackingNotReadyResolver(
        trackerHttpAdapter: TrackerHttpAdapter,
        eventsHttpAdapter: EventsHttpAdapter,
        trackerActiveMonitor: TrackerActiveMonitor,
        sdkScope: CoroutineScope
    ): TrackingNotReadyResolver {
        return TrackingNotReadyResolver(
            trackerHttpAdapter,
            eventsHttpAdapter,
            trackerActiveMonitor,
            sdkScope
        )
    }

    fun provideTrackerActiveMonitor(
        trackerHttpAdapter: TrackerHttpAdapter,
        lifeCycleMonitor: LifeCycleMonitor,
        sdkScope: CoroutineScope
    ): TrackerActiveMonitor {

        // The two middle constructor arguments are passed as null. Only the HTTP adapter, the
        // lifecycle monitor and the scope are supplied.
        return TrackerActiveMonitor(
            trackerHttpAdapter,
            null,
            null,
            lifeCycleMonitor,
            sdkScope
        )
    }

    fun provideDeviceIdRepository(sharedPreferences: SharedPreferences): DeviceIdRepository =
        DeviceIdRepositoryImpl(sharedPreferences)

    fun provideStationProvider(
        positionMonitor: PositionMonitor,
        stationHttpAdapter: StationHttpAdapter,
        wallClock: WallClock,
        lifeCycleMonitor: LifeCycleMonitor,
        bleFlow: BeaconScanFlow,
        sdkScope: CoroutineScope,
        dispatcherProvider: DispatcherProvider2
    ): StationProvider {
        // Two station sources are built, one driven by positions and one by beacons, and the
        // resolver below combines them with the wall clock.
        val stationDiscoveryTracker = StationDiscoveryTracker(
            positionMonitor,
            stationHttpAdapter,
            lifeCycleMonitor,
            wallClock,
            sdkScope
        )
        val bleStationListener = BleStationListener(
            bleFlow.observeBeacons(),
            stationHttpAdapter,
            lifeCycleMonitor,
            wallClock,
            sdkScope,
            dispatcherProvider
        )
        val nearbyStationResolver = NearbyStationResolver(
            stationDiscoveryTracker,
            bleStationListener,
            wallClock
        )

        // The wiring runs only after all three objects exist. Position status changes, BLE station
        // results and discovered stations all reach the resolver, which is also the
        // StationProvider returned. Each call adds one more status listener to the given
        // positionMonitor.
        positionMonitor.addStatusListener(nearbyStationResolver::onPositionStatus)
        bleStationListener.addListener(nearbyStationResolver)
        stationDiscoveryTracker.setStationListener(nearbyStationResolver)
        return nearbyStationResolver
    }

    fun provideTokenManager(
        context: Context,
        sdkParameters: ZalririxSdkParameters,
        tokenStorage: TokenStorage,
        oidcTokenStorage: TokenStorage,
        tokenLoader: AccessTokenStore
    ): TokenManager = TokenManager(context, sdkParameters, tokenStorage, oidcTokenStorage, tokenLoader)

    fun provideSensorDataCollector(serverClock: ServerClock, context: Context): SensorDataCollector =
        SensorDataCollector(serverClock, context)

}
