package com.cytadex.app

import analytics.AnalyticsReporter
import androidx.collection.k0_2
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.viewpager2.widget.d_2
import com.amazonaws.auth.AWSCredentialsProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.cytadex.core.analytics.model.AnalyticsRecordBuilder
import com.cytadex.core.aws.credentials.StoredAwsCredentials
import com.cytadex.core.aws.kinesis.KinesisConfigProvider
import com.cytadex.core.job.JobManager
import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.core.network.auth.AuthProvider
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfigRepository
import com.cytadex.data.accessibility.preferences.AccessibilityPreferencesEntity
import com.cytadex.data.accessibility.preferences.AccessibilityPreferencesRepository
import com.cytadex.data.acknowledgement.AcknowledgementsRepository
import com.cytadex.data.arrivals.bicyclestop.ArrivalsBicycleStopRepository
import com.cytadex.data.arrivals.line.ArrivalsLineRepository
import com.cytadex.data.arrivals.stop.ArrivalsStopRepository
import com.cytadex.data.auth.AuthRepository
import com.cytadex.data.auth.local.AuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.remote.AuthRemoteDataSource
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.local.ConfigurationEntity
import com.cytadex.data.core.environment.backend.EnvironmentBackend
import com.cytadex.data.core.installation.InstallationRepository
import com.cytadex.data.core.installation.local.InstallationLocalDataSource
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsLocalDataSource
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository
import com.cytadex.data.favorites.frequentlinegroups.local.FrequentLineGroupsEntity
import com.cytadex.data.favorites.linegroup.FavoriteLineGroupsRepository
import com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupsEntity
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.favorites.routes.local.FavoriteRoutesEntity
import com.cytadex.data.favorites.stop.FavoriteStopsRepository
import com.cytadex.data.favorites.stop.local.FavoriteStopsEntity
import com.cytadex.data.geo.GeocodingRepository
import com.cytadex.data.gtfs.bicycleprovider.BicycleProviderRepository
import com.cytadex.data.gtfs.bicyclestop.BicycleStopRepository
import com.cytadex.data.gtfs.collection.GtfsDataCollectionRepository
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metroareas.MetroAreasRepository
import com.cytadex.data.gtfs.metrodata.MetroDataRepository
import com.cytadex.data.gtfs.metroinfo.MetroInfoRepository
import com.cytadex.data.gtfs.metrolanguage.MetroLanguageRepository
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.migration.GtfsMigrationRunner
import com.cytadex.data.gtfs.shape.ShapeRepository
import com.cytadex.data.gtfs.shapesegment.ShapeSegmentRepository
import com.cytadex.data.gtfs.transitagency.TransitAgencyRepository
import com.cytadex.data.gtfs.transitline.TransitLineGroupRepository
import com.cytadex.data.gtfs.transitline.TransitLineRepository
import com.cytadex.data.gtfs.transitpattern.FullTransitPatternRepository
import com.cytadex.data.gtfs.transitpattern.TransitPatternRepository
import com.cytadex.data.gtfs.transitstop.FullTransitStopRepository
import com.cytadex.data.gtfs.transitstop.TransitStopRepository
import com.cytadex.data.gtfs.transittype.TransitTypeRepository
import com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository
import com.cytadex.data.gtfs.utils.GtfsEntityCache
import com.cytadex.data.gtfs.utils.GtfsSyncHelper
import com.cytadex.data.icu.measure.MeasureSystemRepository
import com.cytadex.data.location.location.LocationRepository
import com.cytadex.data.taxiconfig.TaxiConfigRepository
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.tripplan.config.TripPlanConfigRepository
import com.cytadex.data.tripplan.full.FullTripPlanRepository
import com.cytadex.data.tripplan.history.FullHistoryTripPlansRepository
import com.cytadex.data.tripplan.history.TripPlanHistoryRepository
import com.cytadex.data.tripplan.history.local.TripPlanHistoryEntity
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesRepository
import com.cytadex.data.tripplan.itinerary.ItineraryRepository
import com.cytadex.data.tripplan.itinerary.ItineraryTransitUtils
import com.cytadex.data.tripplan.latest.LatestTripPlanRepository
import com.cytadex.data.tripplan.preferences.TripPlanPreferences
import com.cytadex.data.tripplan.preferences.TripPlanPreferencesRepository
import com.cytadex.data.tripplan.raw.RawItineraryEntitiesRepository
import com.cytadex.data.tripplan.raw.local.RawItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.data.user.UserRepository
import com.cytadex.data.user.UserSession
import com.cytadex.data.user.local.LocalUserEntity
import com.cytadex.data.user.local.UserLocalDataSource
import com.cytadex.data.user.remote.UserRemoteDataSource
import com.cytadex.feature.environment.EnvironmentController
import com.cytadex.feature.tripplan.TripPlanDelegate
import dagger.internal.DoubleCheck
import dagger.internal.Provider
import dagger.internal.SingleCheck
import app.datastore.MultiProcessDataStores
import delegates.ProviderHolder
import errors.ErrorContext
import features.FeatureRegistry
import itineraries.StoredItineraries
import java.util.concurrent.Executor
import jobregistry.JobRegistryEntity
import jobresults.JobResultsEntity
import kotlin.Unit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.z_2
import metro.BicycleStop
import metro.BicycleStopEntity
import metro.Shape
import metro.ShapeEntity
import metro.ShapeSegment
import metro.ShapeSegmentEntity
import metro.TransitLineGroup
import metro.TransitLineGroupEntity
import metro.TransitPattern
import metro.TransitPatternEntity
import metro.TransitStop
import metro.TransitStopEntity
import network.HttpClientFactory
import app.permissions.AppPermissionTracker
import providers.ProviderFactory
import itinerary.raw.RawItineraryEntities
import settings.AppSettings
import storage.AppStorage
import systemlocation.SystemLocationSource
import tripsessions.TripPlanSessionRepository

/**
 * Builds every binding lazily. Each property wraps a provider that receives this component and an
 * integer index, and nothing is created until get() is called. Properties and init blocks run in
 * the order written, so a property stays null until its line runs, and every provider below is
 * handed a component that is only partly built.
 */
class AppComponentImpl(
    val appContextHolder: d_2,
) : AbstractCytadexAppComponent() {

    val appComponentImpl: AppComponentImpl = this

    /**
     * The indices passed to SwitchingProvider and ProviderFactory.create in this class run from 0
     * to 133. Each is used exactly once, including 5 and 1 in the init blocks, and they don't
     * follow declaration order. A new binding would take 134, and the indices should stay unique.
     */
    val storageProvider: Provider<AppStorage> = ProviderFactory.create(this, 2)

    /**
     * This shares its type with installationScopeProvider. The two are distinct providers, so they
     * are told apart by field, not by type.
     */
    val dataScopeProvider: Provider<CoroutineScope> = ProviderFactory.create(this, 3)

    val systemLocationSourceProvider: Provider<SystemLocationSource> =
        DoubleCheck.provider(SwitchingProvider(this, 8))

    /**
     * This has the same type as storageProvider and the other AppStorage providers. Since the type
     * alone doesn't tell them apart, the field a store is built from is what separates one area's
     * storage from another's.
     */
    val installationStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 12)

    val installationScopeProvider: Provider<CoroutineScope> = ProviderFactory.create(this, 13)

    /**
     * This is one of four DataStore<Preferences> providers, along with
     * gtfsUserPreferencesDataStoreProvider, latestTripPlanDataStoreProvider and
     * tripPlanSessionDataStoreProvider. Consumers must take the field meant for them, not another
     * of the same type.
     */
    val installationPreferencesProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 11)

    val installationLocalDataSourceProvider: Provider<InstallationLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 10))

    val installationRepositoryProvider: Provider<InstallationRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 9))

    val authStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 17)

    val authDataStoreProvider: Provider<DataStore<AuthenticationInfo>> =
        ProviderFactory.create(this, 16)

    val authLocalDataSourceProvider: Provider<AuthLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 15))

    val authRemoteDataSourceProvider: Provider<AuthRemoteDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 18))

    val authRepositoryProvider: Provider<AuthRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 14))

    val userStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 21)

    /**
     * Declared here but filled only by the init block after appCallExceptionHandlerProvider. Until
     * that block runs, it carries no delegate.
     */
    val userDependencyDelegate: ProviderHolder = ProviderHolder()

    val userDataStoreProvider: Provider<DataStore<LocalUserEntity>> =
        ProviderFactory.create(this, 20)

    val userLocalDataSourceProvider: Provider<UserLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 19))

    val userRemoteDataSourceProvider: Provider<UserRemoteDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 22))

    val userRepositoryProvider: Provider<UserRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 7))

    val gtfsDatabaseProvider: Provider<GtfsDatabase> = ProviderFactory.create(this, 24)

    val metroRevisionRepositoryProvider: Provider<MetroRevisionInfoRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 23))

    val appHeadersProvider: Provider<AppHeadersProvider> =
        DoubleCheck.provider(SwitchingProvider(this, 6))

    val authProvider: Provider<AuthProvider> = DoubleCheck.provider(SwitchingProvider(this, 25))

    val favoriteLocationsStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 30)

    val favoriteLocationsStoreProvider: Provider<MultiProcessDataStores<FavoriteLocationsEntity>> =
        ProviderFactory.create(this, 29)

    val favoriteLocationsRepositoryProvider: Provider<FavoriteLocationsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 28))

    /**
     * This binding is not wrapped in DoubleCheck or SingleCheck, so this class does no memoizing.
     * Whether get() returns a shared instance depends on SwitchingProvider alone. The same applies
     * to analyticsSessionProvider, exceptionReporterProvider, crashReporterProvider and
     * fullTripPlanUtilsProvider.
     */
    val analyticsContextProvider: SwitchingProvider<Any> = SwitchingProvider(this, 32)

    val analyticsSessionProvider: SwitchingProvider<Any> = SwitchingProvider(this, 33)

    /**
     * SingleCheck memoizes without a lock. Once a value is set, it is reused, but concurrent first
     * calls may each build their own AnalyticsRecordBuilder. DoubleCheck, used by most bindings
     * here, guarantees one instance per component.
     */
    val analyticsRecordBuilderProvider: Provider<AnalyticsRecordBuilder> =
        SingleCheck.provider(SwitchingProvider(this, 31))

    /**
     * Filled only by the second init block, after awsCredentialsProvider. Properties declared
     * between here and there are assigned while this holder still has no delegate.
     */
    val analyticsDependencyDelegate: ProviderHolder = ProviderHolder()

    val analyticsReporterProvider: Provider<AnalyticsReporter> =
        DoubleCheck.provider(SwitchingProvider(this, 34))

    val exceptionReporterProvider: SwitchingProvider<Any> = SwitchingProvider(this, 27)

    val crashReporterProvider: SwitchingProvider<Any> = SwitchingProvider(this, 35)

    /**
     * The handler is a suspend function type taking the Throwable and an ErrorContext. DoubleCheck
     * keeps a single handler instance per component.
     */
    val appCallExceptionHandlerProvider: Provider<suspend (Throwable, ErrorContext) -> Unit> =
        DoubleCheck.provider(SwitchingProvider(this, 26))

    // A delegate may be bound only once.
    init {
        val holder: ProviderHolder = userDependencyDelegate
        val delegate: Provider<Any> = ProviderFactory.create(this, 5)
        // This check passes only if the holder starts out with no delegate, so binding
        // userDependencyDelegate anywhere before this block makes construction throw
        // IllegalStateException.
        if (holder.delegate != null) {
            throw IllegalStateException()
        }
        holder.delegate = delegate
    }

    /**
     * Declared between the two init blocks, so it is assigned after userDependencyDelegate is
     * bound but before analyticsDependencyDelegate is.
     */
    val kinesisConfigProvider: Provider<KinesisConfigProvider> =
        DoubleCheck.provider(SwitchingProvider(this, 36))

    val awsCredentialsStoreProvider: Provider<DataStore<StoredAwsCredentials>> =
        ProviderFactory.create(this, 37)

    val awsCredentialsProvider: Provider<AWSCredentialsProvider> =
        DoubleCheck.provider(SwitchingProvider(this, 4))

    init {
        val holder: ProviderHolder = analyticsDependencyDelegate
        val delegate: Provider<Any> = ProviderFactory.create(this, 1)
        // Same single-binding rule as the block above, applied to analyticsDependencyDelegate. It
        // runs only after awsCredentialsProvider has been assigned.
        if (holder.delegate != null) {
            throw IllegalStateException()
        }
        holder.delegate = delegate
    }

    val favoriteLineGroupsStoreProvider: Provider<MultiProcessDataStores<FavoriteLineGroupsEntity>> =
        ProviderFactory.create(this, 39)

    val gtfsUserPreferencesStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 42)

    val gtfsUserPreferencesDataStoreProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 41)

    val gtfsUserPreferencesRepositoryProvider: Provider<GtfsUserPreferencesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 40))

    val metroDataRepositoryProvider: Provider<MetroDataRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 45))

    val transitTypeRepositoryProvider: Provider<TransitTypeRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 46))

    val transitAgencyRepositoryProvider: Provider<TransitAgencyRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 44))

    val configurationStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 50)

    val configurationStoreProvider: Provider<MultiProcessDataStores<ConfigurationEntity>> =
        ProviderFactory.create(this, 49)

    val configurationDataSourceProvider: Provider<ConfigurationDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 48))

    val gtfsMigrationRunnerProvider: Provider<GtfsMigrationRunner> =
        DoubleCheck.provider(SwitchingProvider(this, 51))

    val gtfsSyncHelperProvider: Provider<GtfsSyncHelper> =
        DoubleCheck.provider(SwitchingProvider(this, 52))

    /**
     * The GtfsEntityCache bindings use SingleCheck, while the repositories around them use
     * DoubleCheck. A cache may therefore be built more than once when first requested from several
     * threads. The same holds for stopCacheProvider, bicycleStopCacheProvider,
     * transitPatternCacheProvider, shapeCacheProvider and shapeSegmentCacheProvider.
     */
    val lineGroupCacheProvider: Provider<GtfsEntityCache<TransitLineGroupEntity, TransitLineGroup>> =
        SingleCheck.provider(SwitchingProvider(this, 47))

    val transitLineGroupRepositoryProvider: Provider<TransitLineGroupRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 43))

    val favoriteLineGroupsRepositoryProvider: Provider<FavoriteLineGroupsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 38))

    val favoriteStopsStoreProvider: Provider<MultiProcessDataStores<FavoriteStopsEntity>> =
        ProviderFactory.create(this, 54)

    val stopCacheProvider: Provider<GtfsEntityCache<TransitStopEntity, TransitStop>> =
        SingleCheck.provider(SwitchingProvider(this, 56))

    val transitStopRepositoryProvider: Provider<TransitStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 55))

    val favoriteStopsRepositoryProvider: Provider<FavoriteStopsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 53))

    val favoriteRoutesStoreProvider: Provider<MultiProcessDataStores<FavoriteRoutesEntity>> =
        ProviderFactory.create(this, 58)

    val favoriteRoutesRepositoryProvider: Provider<FavoriteRoutesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 57))

    val frequentLineGroupsStoreProvider: Provider<MultiProcessDataStores<FrequentLineGroupsEntity>> =
        ProviderFactory.create(this, 61)

    val frequentLineGroupsLocalDataSourceProvider: Provider<FrequentLineGroupsLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 60))

    val frequentLineGroupsRepositoryProvider: Provider<FrequentLineGroupsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 59))

    /**
     * The four worker bindings are typed Any and memoized with SingleCheck. Each keeps its first
     * instance once set, but concurrent first calls are not serialized.
     */
    val favoritesWorkerProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 0))

    val frequentLineGroupsWorkerProvider: Provider<Any> =
        SingleCheck.provider(SwitchingProvider(this, 62))

    val jobsStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 66)

    val jobRegistryStoreProvider: Provider<MultiProcessDataStores<JobRegistryEntity>> =
        ProviderFactory.create(this, 65)

    val jobResultsStoreProvider: Provider<MultiProcessDataStores<JobResultsEntity>> =
        ProviderFactory.create(this, 67)

    /**
     * JobManager goes through ProviderFactory.create with no DoubleCheck or SingleCheck, unlike
     * most repositories. This class therefore does not cache the result between get() calls.
     */
    val jobManagerProvider: Provider<JobManager> = ProviderFactory.create(this, 64)

    val jobMaintenanceWorkerProvider: Provider<Any> =
        SingleCheck.provider(SwitchingProvider(this, 63))

    val jobWorkerProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 68))

    val featureRegistryProvider: Provider<FeatureRegistry> =
        DoubleCheck.provider(SwitchingProvider(this, 69))

    /**
     * This provides a map keyed by String with Int values. It is created through ProviderFactory
     * and is not memoized in this class.
     */
    val localeIdMapProvider: Provider<k0_2<String, Int>> = ProviderFactory.create(this, 70)

    val metroLanguageRepositoryProvider: Provider<MetroLanguageRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 71))

    val latestTripPlanStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 74)

    val latestTripPlanDataStoreProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 73)

    val tripPlanHistoryDataStoreProvider: Provider<DataStore<TripPlanHistoryEntity>> =
        ProviderFactory.create(this, 76)

    val metroInfoRepositoryProvider: Provider<MetroInfoRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 78))

    val geocodingRepositoryProvider: Provider<GeocodingRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 77))

    val tripPlanHistoryRepositoryProvider: Provider<TripPlanHistoryRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 75))

    val itinerariesStoreProvider: Provider<MultiProcessDataStores<StoredItineraries>> =
        ProviderFactory.create(this, 81)

    val itineraryEntitiesRepositoryProvider: Provider<ItineraryEntitiesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 80))

    val rawItinerariesStoreProvider: Provider<MultiProcessDataStores<RawItineraryEntities>> =
        ProviderFactory.create(this, 84)

    val rawItineraryLocalDataSourceProvider: Provider<RawItineraryEntitiesLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 83))

    val rawItineraryRepositoryProvider: Provider<RawItineraryEntitiesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 82))

    val bicycleProviderRepositoryProvider: Provider<BicycleProviderRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 87))

    val bicycleStopCacheProvider: Provider<GtfsEntityCache<BicycleStopEntity, BicycleStop>> =
        SingleCheck.provider(SwitchingProvider(this, 88))

    val bicycleStopRepositoryProvider: Provider<BicycleStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 86))

    val transitLineRepositoryProvider: Provider<TransitLineRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 89))

    val transitPatternCacheProvider: Provider<GtfsEntityCache<TransitPatternEntity, TransitPattern>> =
        SingleCheck.provider(SwitchingProvider(this, 91))

    val transitPatternRepositoryProvider: Provider<TransitPatternRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 90))

    val fullTransitPatternRepositoryProvider: Provider<FullTransitPatternRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 92))

    val fullTransitStopRepositoryProvider: Provider<FullTransitStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 93))

    val shapeCacheProvider: Provider<GtfsEntityCache<ShapeEntity, Shape>> =
        SingleCheck.provider(SwitchingProvider(this, 95))

    val shapeRepositoryProvider: Provider<ShapeRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 94))

    val shapeSegmentCacheProvider: Provider<GtfsEntityCache<ShapeSegmentEntity, ShapeSegment>> =
        SingleCheck.provider(SwitchingProvider(this, 97))

    val shapeSegmentRepositoryProvider: Provider<ShapeSegmentRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 96))

    val gtfsDataCollectionRepositoryProvider: Provider<GtfsDataCollectionRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 85))

    val taxiConfigStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 100)

    val taxiConfigStoreProvider: Provider<MultiProcessDataStores<TaxiConfiguration>> =
        ProviderFactory.create(this, 99)

    val taxiConfigRepositoryProvider: Provider<TaxiConfigRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 98))

    val itineraryTransitUtilsProvider: Provider<ItineraryTransitUtils> =
        DoubleCheck.provider(SwitchingProvider(this, 101))

    val itineraryRepositoryProvider: Provider<ItineraryRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 79))

    val latestTripPlanRepositoryProvider: Provider<LatestTripPlanRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 72))

    val userSessionProvider: Provider<UserSession> =
        DoubleCheck.provider(SwitchingProvider(this, 102))

    val loggedInStateProvider: Provider<z_2<Boolean>> = ProviderFactory.create(this, 103)

    val appSettingsProvider: Provider<AppSettings> = ProviderFactory.create(this, 104)

    val appPermissionTrackerProvider: Provider<AppPermissionTracker> =
        ProviderFactory.create(this, 105)

    val tripPlanDelegateProvider: Provider<TripPlanDelegate> =
        DoubleCheck.provider(SwitchingProvider(this, 106))

    val httpClientFactoryProvider: Provider<HttpClientFactory> = ProviderFactory.create(this, 107)

    val acknowledgementsRepositoryProvider: Provider<AcknowledgementsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 108))

    val accessibilityConfigRepositoryProvider: Provider<AccessibilityConfigRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 109))

    val accessibilityStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 112)

    val accessibilityPreferencesDataStoreProvider: Provider<DataStore<AccessibilityPreferencesEntity>> =
        ProviderFactory.create(this, 111)

    val accessibilityBridgeProvider: Provider<AccessibilityBridge> =
        DoubleCheck.provider(SwitchingProvider(this, 113))

    val accessibilityPreferencesRepositoryProvider: Provider<AccessibilityPreferencesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 110))

    val metroAreasRepositoryProvider: Provider<MetroAreasRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 114))

    val environmentBackendProvider: Provider<EnvironmentBackend> =
        DoubleCheck.provider(SwitchingProvider(this, 115))

    val environmentControllerProvider: Provider<EnvironmentController> =
        DoubleCheck.provider(SwitchingProvider(this, 116))

    val tripPlanConfigRepositoryProvider: Provider<TripPlanConfigRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 117))

    val tripPlanPreferencesDataStoreProvider: Provider<DataStore<TripPlanPreferences>> =
        ProviderFactory.create(this, 119)

    val tripPlanPreferencesRepositoryProvider: Provider<TripPlanPreferencesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 118))

    val measureSystemRepositoryProvider: Provider<MeasureSystemRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 120))

    val fullHistoryTripPlansRepositoryProvider: Provider<FullHistoryTripPlansRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 121))

    val arrivalsStopRepositoryProvider: Provider<ArrivalsStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 124))

    val arrivalsLineRepositoryProvider: Provider<ArrivalsLineRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 123))

    val arrivalsBicycleStopRepositoryProvider: Provider<ArrivalsBicycleStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 125))

    val itineraryRealTimeRepositoryProvider: Provider<ItineraryRealTimeRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 122))

    val tripPlanSessionStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 128)

    val tripPlanSessionDataStoreProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 127)

    val tripPlanSessionRepositoryProvider: Provider<TripPlanSessionRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 126))

    /**
     * FusedLocationProviderClient and the Executor below are not memoized here.
     * locationRepositoryProvider, declared after them, is the DoubleCheck binding.
     */
    val fusedLocationProviderClientProvider: Provider<FusedLocationProviderClient> =
        ProviderFactory.create(this, 130)

    val executorProvider: Provider<Executor> = ProviderFactory.create(this, 131)

    val locationRepositoryProvider: Provider<LocationRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 129))

    val fullTripPlanUtilsProvider: SwitchingProvider<Any> = SwitchingProvider(this, 133)

    val fullTripPlanRepositoryProvider: Provider<FullTripPlanRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 132))
}
