package com.cytadex.app

import androidx.collection.k0_2
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.viewpager2.widget.d_2
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.cytadex.core.analytics.model.AnalyticsRecordBuilder
import com.cytadex.core.aws.kinesis.KinesisManager
import com.cytadex.core.job.JobBroadcastReceiver
import com.cytadex.core.job.JobManager
import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.core.network.auth.AuthProvider
import com.cytadex.data.auth.AuthRepository
import com.cytadex.data.auth.local.AuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.remote.AuthRemoteDataSource
import com.cytadex.data.core.installation.InstallationDataRepository
import com.cytadex.data.core.installation.local.InstallationLocalDataSource
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository
import com.cytadex.data.favorites.linegroup.FavoriteLineGroupsRepository
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.favorites.stop.FavoriteStopsRepository
import com.cytadex.data.gtfs.collection.GtfsDataCollectionRepository
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metroentitiy.page.MetroEntityPageFetcher
import com.cytadex.data.gtfs.metroentitiy.single.MetroEntitySingleFetcher
import com.cytadex.data.gtfs.metrolanguage.MetroLanguageRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.transitagency.TransitAgencyRepository
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDataCollector
import com.cytadex.data.user.AppRestarter
import com.cytadex.data.user.UserRepository
import com.cytadex.data.user.local.LocalUserEntity
import com.cytadex.data.user.local.UserLocalDataSource
import com.cytadex.data.user.remote.UserRemoteDataSource
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import builders.ArBuilder
import analytics.marketing.AnalyticsListener
import caching.CachingProvider
import app.data.environment.EnvironmentHolder
import app.datastore.MultiProcessDataStores
import tracking.AnalyticsSender
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import storage.AppStorage
import providers.Provider
import workers.DaggerWorkerFactory

/**
 * Every dependency is a lateinit field, so all of them must be assigned before any getter runs.
 * Reading one earlier throws UninitializedPropertyAccessException.
 */
class AppComponentImpl : AbstractCytadexAppComponent() {

    /**
     * This is the same instance as this. newArBuilder passes it so ArBuilder holds a reference
     * back to this component.
     */
    val self: AppComponentImpl = this

    lateinit var appContextHolder: d_2

    lateinit var appScope: Provider<CoroutineScope>

    lateinit var appConfigProvider: Provider<AppStorage>

    lateinit var clientInfo: Provider<EnvironmentHolder>

    // Installation
    lateinit var installationStorage: Provider<AppStorage>
    lateinit var installationScope: Provider<CoroutineScope>
    lateinit var installationPreferences: Provider<DataStore<Preferences>>
    lateinit var installationLocalDataSource: Provider<InstallationLocalDataSource>
    lateinit var installationRepository: Provider<InstallationDataRepository>

    // Auth
    lateinit var authStorage: Provider<AppStorage>
    lateinit var authDataStore: Provider<DataStore<AuthenticationInfo>>
    lateinit var authLocalDataSource: Provider<AuthLocalDataSource>
    lateinit var authRemoteDataSource: Provider<AuthRemoteDataSource>
    lateinit var authRepository: Provider<AuthRepository>

    lateinit var dispatcherFallback: Provider<AppStorage>
    /**
     * This provider is untyped, so each caller casts its result to HttpClient. A different value
     * type fails at the cast with ClassCastException, not at compile time.
     */
    lateinit var httpClient: CachingProvider

    // User
    lateinit var userDataStore: Provider<DataStore<LocalUserEntity>>
    lateinit var userLocalDataSource: Provider<UserLocalDataSource>
    lateinit var userRemoteDataSource: Provider<UserRemoteDataSource>
    lateinit var userRepository: Provider<UserRepository>

    lateinit var gtfsDatabase: Provider<GtfsDatabase>
    lateinit var metroRevisionRepository: Provider<MetroRevisionInfoRepository>

    lateinit var networkAppHeaders: Provider<AppHeadersProvider>
    lateinit var networkAuthProvider: Provider<AuthProvider>

    lateinit var dataStorage: Provider<AppStorage>

    lateinit var favoriteLocationStore: Provider<MultiProcessDataStores<FavoriteLocationsEntity>>
    lateinit var favoriteLocationRepository: Provider<FavoriteLocationsRepository>

    lateinit var analyticsFlowDataProvider: SwitchingProvider<Any>
    lateinit var analyticsSessionDataProvider: SwitchingProvider<Any>
    lateinit var analyticsEvents: Provider<AnalyticsRecordBuilder>
    lateinit var kinesisClientProvider: CachingProvider
    lateinit var analyticsTracker: Provider<AnalyticsSender>

    lateinit var gtfsUserPreferences: Provider<GtfsUserPreferencesRepository>
    lateinit var transitAgencyRepository: Provider<TransitAgencyRepository>
    lateinit var gtfsSyncHelper: Provider<GtfsBridge>
    lateinit var favoriteLineGroupProvider: Provider<FavoriteLineGroupsRepository>
    lateinit var transitStopRepository: Provider<TransitStopRepository>
    lateinit var favoriteStopProvider: Provider<FavoriteStopsRepository>
    lateinit var favoriteRoutesProvider: Provider<FavoriteRoutesRepository>
    lateinit var frequentLineGroupSync: Provider<FrequentLineGroupsRepository>
    lateinit var favoritesWorkerProvider: Provider<Any>
    lateinit var frequentLineGroupsWorkerProvider: Provider<Any>
    lateinit var jobDispatcherProvider: Provider<JobManager>
    lateinit var jobMaintenanceWorkerProvider: Provider<Any>
    lateinit var jobWorkerProvider: Provider<Any>

    lateinit var featureRegistry: Provider<AnalyticsListener>

    lateinit var localeIdMapProvider: Provider<k0_2<String, Int>>
    lateinit var metroLanguageProvider: Provider<MetroLanguageRepository>

    lateinit var gtfsCollectionRepository: Provider<GtfsDataCollectionRepository>

    lateinit var taxiConfigRepository: Provider<TaxiConfig>

    lateinit var userLoggedInFlow: Provider<AppRestarter>

    fun newMetroEntitySingleFetcher(): MetroEntitySingleFetcher {
        // A new fetcher is built on each call. Only the HTTP client comes from the provider.
        return MetroEntitySingleFetcher(httpClient.get() as HttpClient)
    }

    fun newMetroEntityPageFetcher(): MetroEntityPageFetcher {
        return MetroEntityPageFetcher(httpClient.get() as HttpClient)
    }

    fun newItineraryUtils(): ItineraryDataCollector {
        // A new collector is built on each call from the two current provider values.
        return ItineraryDataCollector(gtfsCollectionRepository.get(), taxiConfigRepository.get())
    }

    fun newUserMetroIdStreamUseCase(): UserMetroIdStreamUseCase {
        return UserMetroIdStreamUseCase(userRepository.get())
    }

    override fun getInstallation(): InstallationDataRepository = installationRepository.get()

    /**
     * jobDispatcherProvider must be assigned before a receiver is injected. Otherwise this throws
     * UninitializedPropertyAccessException.
     */
    override fun injectJobReceiver(receiver: JobBroadcastReceiver) {
        receiver.jobManager = this.jobDispatcherProvider.get()
    }

    override fun getAnalyticsTracker(): AnalyticsRecordBuilder = analyticsEvents.get()

    /**
     * The Kinesis provider is untyped like httpClient, so the KinesisManager cast is checked only
     * at run time.
     */
    override fun getKinesisClient(): KinesisManager = kinesisClientProvider.get() as KinesisManager

    override fun getGtfsDatabase(): GtfsDatabase {
        return gtfsDatabase.get()
    }

    override fun getTransitStopRepository(): TransitStopRepository = transitStopRepository.get()

    override fun getStringIntMap(): k0_2<String, Int> {
        return localeIdMapProvider.get()
    }

    /**
     * This returns the AppRestarter held by userLoggedInFlow.
     */
    override fun getUser(): AppRestarter = userLoggedInFlow.get()

    override fun frequentLineGroups(): FrequentLineGroupsRepository = frequentLineGroupSync.get()

    override fun routes(): FavoriteRoutesRepository = favoriteRoutesProvider.get()

    override fun getMetroLanguageRepository(): MetroLanguageRepository = metroLanguageProvider.get()

    /**
     * This always returns an empty Guava ImmutableSet. Mutating calls on it throw
     * UnsupportedOperationException.
     */
    override fun getEmptyBooleanSet(): Set<Boolean> {
        return ImmutableSet.of()
    }

    override fun getUserPreferencesRepository(): GtfsUserPreferencesRepository =
        gtfsUserPreferences.get()

    override fun stops(): FavoriteStopsRepository = favoriteStopProvider.get()

    override fun locations(): FavoriteLocationsRepository = favoriteLocationRepository.get()

    override fun getClient(): HttpClient = httpClient.get() as HttpClient

    override fun getGtfsUtils(): GtfsBridge = gtfsSyncHelper.get()

    /**
     * This returns the whole AuthRepository, not a narrower token type.
     */
    override fun getTokenSource(): AuthRepository = authRepository.get()

    override fun lineGroups(): FavoriteLineGroupsRepository = favoriteLineGroupProvider.get()

    /**
     * Despite the name, this returns the AnalyticsSender from analyticsTracker, not a TaxiConfig.
     */
    override fun getTaxiConfig(): AnalyticsSender = analyticsTracker.get()

    // Hands the application a worker factory that maps worker class names to their providers.
    override fun inject(application: CytadexAppApplication) {
        // The provider is read once here. Later reassignment of the field does not change the map
        // built below.
        val jobWorkerProvider = this.jobWorkerProvider
        // Keys are literal fully qualified class names, so renaming or moving a worker class is
        // not tracked by the compiler. ImmutableMap.of throws IllegalArgumentException on
        // duplicate keys. All four worker providers must already be assigned when this runs.
        val map = ImmutableMap.of(
            "com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker",
            favoritesWorkerProvider,
            "com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsWorker",
            frequentLineGroupsWorkerProvider,
            "com.cytadex.core.job.JobMaintenanceWorker",
            jobMaintenanceWorkerProvider,
            "com.cytadex.core.job.JobWorker",
            jobWorkerProvider
        )
        // This replaces any worker factory previously set on the application.
        application.workerFactory = DaggerWorkerFactory(map)
    }

    override fun getUserRepository(): UserRepository = userRepository.get()

    /**
     * Despite the name, this returns the AnalyticsListener from featureRegistry.
     */
    override fun getTransitRepository(): AnalyticsListener = featureRegistry.get()

    override fun newArBuilder(): ArBuilder = ArBuilder(self)

    class SwitchingProvider<T>(component: AppComponentImpl, id: Int) : Provider<T> {
        @JvmField
        val component: AppComponentImpl = component

        @JvmField
        val id: Int = id
    }

    companion object {

        /**
         * This returns the component's appContextHolder. It throws if that lateinit field has not
         * been assigned yet.
         */
        fun getViewPagerCallback(appComponent: AppComponentImpl): d_2 {
            return appComponent.appContextHolder
        }
    }

}
