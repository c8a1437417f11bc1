/*
 * Builds and hands out the app's shared objects: repositories, data stores, storage folders,
 * coroutine scopes, the HTTP client, the GTFS database and the WorkManager worker factories. Each
 * object has an integer id, and SwitchingProvider.get() builds the object for that id by calling
 * get() on other fields of the component it holds, so dependencies resolve on demand and depth
 * first. The field wrapping decides sharing: DoubleCheck and ProviderFactory.create keep one
 * instance per component, SingleCheck caches without a lock, and a bare SwitchingProvider builds
 * anew on each get(). Construction only creates providers, binds two DelegateFactory holders and
 * assigns the lateinit aliases; the override methods and inject then pull instances through them.
 */
package com.cytadex.app

import com.sanjuan.redtulum.R
import analytics.AnalyticsReporter
import androidx.collection.ScatterMap
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.amazonaws.auth.AWSCredentialsProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.cytadex.core.analytics.model.AnalyticsRecordFactory as AnalyticsRecordBuilder
import com.cytadex.core.aws.credentials.AwsCredentialsData as StoredAwsCredentials
import com.cytadex.core.aws.kinesis.KinesisConfigProvider
import com.cytadex.core.job.JobManager
import com.cytadex.core.network.AppHeadersProvider
import com.cytadex.core.network.auth.AuthProvider
import com.cytadex.data.accessibility.AccessibilityBridge
import com.cytadex.data.accessibility.config.AccessibilityConfigurationRepository as AccessibilityConfigRepository
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferences as AccessibilityPreferencesEntity
import com.cytadex.data.accessibility.preferences.AccessibilityUserPreferencesRepository as AccessibilityPreferencesRepository
import com.cytadex.data.acknowledgement.AcknowledgementsRepository
import com.cytadex.data.arrivals.bicyclestop.BicycleStopRealTimeInfoRepository as ArrivalsBicycleStopRepository
import com.cytadex.data.arrivals.line.TransitLineScheduleRepository as ArrivalsLineRepository
import com.cytadex.data.arrivals.stop.TransitStopScheduleSource as ArrivalsStopRepository
import com.cytadex.data.auth.AuthRepository
import com.cytadex.data.auth.local.AuthLocalDataSource
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.remote.AuthRemoteDataSource
import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.configuration.local.ConfigurationEntity
import com.cytadex.data.core.environment.backend.BackendConfigurationRepository as EnvironmentBackend
import com.cytadex.data.core.installation.InstallationDataRepository as InstallationRepository
import com.cytadex.data.core.installation.local.DefaultInstallationDataLocalDataSource as InstallationLocalDataSource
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
import com.cytadex.data.gtfs.utils.GtfsConverterFactory as GtfsEntityCache
import com.cytadex.data.icu.measure.MeasureSystemRepository
import com.cytadex.data.location.location.LocationRepository
import com.cytadex.data.taxiconfig.TaxiConfig as TaxiConfigRepository
import com.cytadex.data.taxiconfig.model.TaxiConfiguration
import com.cytadex.data.tripplan.config.TripPlanConfigRepository
import com.cytadex.data.tripplan.full.FullTripPlanSource as FullTripPlanRepository
import com.cytadex.data.tripplan.history.FullHistoryTripPlansRepository
import com.cytadex.data.tripplan.history.HistoryTripPlansRepository as TripPlanHistoryRepository
import com.cytadex.data.tripplan.history.local.LocalTripHistory as TripPlanHistoryEntity
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesRepository
import com.cytadex.data.tripplan.itinerary.ItineraryEntitiesLocalDataSource as ItineraryRepository
import com.cytadex.data.tripplan.itinerary.ItineraryBridge as ItineraryTransitUtils
import com.cytadex.data.tripplan.latest.LatestItineraryRepository as LatestTripPlanRepository
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferences
import com.cytadex.data.tripplan.preferences.TripPlanUserPreferencesRepository
import com.cytadex.data.tripplan.raw.RawItineraryEntitiesRepository
import com.cytadex.data.tripplan.raw.local.RawItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRepository
import com.cytadex.data.user.UserRepository
import com.cytadex.data.user.local.LocalUserEntity
import com.cytadex.data.user.local.UserLocalDataSource
import com.cytadex.data.user.remote.UserRemoteDataSource
import com.cytadex.feature.environment.EnvironmentController
import com.cytadex.feature.tripplan.TripPlanDelegate
import dagger.internal.Provider
import app.datastore.MultiProcessDataStores
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.HttpRequest
import analytics.marketing.MarketingAnalyticsManager
import dagger.internal.DelegateFactory
import entities.ItineraryEntities
import java.util.concurrent.Executor
import app.dordenex.model.MetroDordeNex as JobRegistryEntity
import app.twitter.feeds.MetroTwitterFeeds as JobResultsEntity
import kotlin.Unit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import metro.BicycleStop
import metro.BicycleStopEntity
import metro.Shape2 as Shape
import metro.ShapeEntity
import metro.ShapeSegment
import metro.ShapeSegmentEntity
import metro.TransitLineGroup2 as TransitLineGroup
import metro.FullTransitLineGroupEntity as TransitLineGroupEntity
import metro.TransitPattern2 as TransitPattern
import metro.TransitPatternEntity
import metro.TransitStop
import metro.TransitStopEntity
import app.permissions.AppPermissionTracker
import itinerary.raw.RawItineraryEntities
import app.theme.CytadexThemeSpec
import storage.AppStorage
import tripsessions.TripPlanSessionRepository
import com.google.common.collect.ImmutableSet
import com.tranzmate.cytadex.protocol.clientimages.MVClientImage
import com.google.common.collect.ImmutableMap
import com.cytadex.core.aws.kinesis.KinesisManager
import com.cytadex.core.job.JobBroadcastReceiver
import com.cytadex.data.core.installation.InstallationDataRepository
import com.cytadex.data.gtfs.metroentitiy.page.MetroEntityPageFetcher
import com.cytadex.data.gtfs.metroentitiy.single.MetroEntitySingleFetcher
import com.cytadex.data.gtfs.utils.GtfsBridge
import com.cytadex.data.taxiconfig.TaxiConfig
import com.cytadex.data.tripplan.itinerary.utils.ItineraryDataCollector
import com.cytadex.data.user.AppRestarter
import com.cytadex.domain.gtfs.metro.UserMetroIdStreamUseCase
import builders.ArBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import analytics.marketing.AnalyticsListener
import app.data.environment.EnvironmentHolder
import app.analytics.sender.AnalyticsSender
import io.ktor.client.HttpClient
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.work.ListenableWorker
import dagger.hilt.android.internal.modules.ApplicationContextModule
import analytics.KinesisAnalyticsReporter
import analyticsconstants.AnalyticsConstants
import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.work.WorkerParameters
import local.BicycleStopLocalDataSource
import app.data.environment.DefaultEnvironmentHolder
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient
import com.cytadex.bridge.GtfsBridgeImpl
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.model.AnalyticsRecord
import com.cytadex.core.aws.credentials.CytadexAwsCredentialsProvider
import com.cytadex.core.common.storage.datastore.serializer.EncryptionDataStoreSerializer
import com.cytadex.core.common.storage.datastore.serializer.createSerializer
import com.cytadex.core.job.JobMaintenanceWorker
import com.cytadex.core.job.JobWorker
import com.cytadex.data.configuration.DefaultConfigurationRepository
import com.cytadex.data.configuration.local.DefaultConfigurationLocalDataSource
import com.cytadex.data.core.installation.DefaultInstallationDataRepository
import com.cytadex.data.core.installation.local.DefaultInstallationDataLocalDataSource
import com.cytadex.data.favorites.frequentlinegroups.DefaultInternalFrequentLineGroupsRepository
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsWorker
import com.cytadex.data.favorites.frequentlinegroups.local.DefaultFrequentLineGroupsLocalDataSource
import com.cytadex.data.favorites.linegroup.DefaultFavoriteLineGroupsRepository
import com.cytadex.data.favorites.linegroup.local.DefaultFavoriteLineGroupsLocalDataSource
import com.cytadex.data.favorites.location.DefaultFavoriteLocationsRepository
import com.cytadex.data.favorites.location.local.DefaultFavoriteLocationsLocalDataSource
import com.cytadex.data.favorites.routes.DefaultFavoriteRoutesRepository
import com.cytadex.data.favorites.routes.local.DefaultFavoriteRoutesLocalDataSource
import com.cytadex.data.favorites.snapshot.FavoritesSnapshotWorker
import com.cytadex.data.favorites.stop.DefaultFavoriteStopsRepository
import com.cytadex.data.favorites.stop.local.DefaultFavoriteStopsLocalDataSource
import com.cytadex.data.geo.DefaultGeocodingRepository
import com.cytadex.data.gtfs.bicyclestop.DefaultBicycleStopRepository
import com.cytadex.data.gtfs.metrodata.local.DefaultMetroDataLocalDataSource
import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.shape.DefaultShapeRepository
import com.cytadex.data.gtfs.shapesegment.DefaultShapeSegmentRepository
import com.cytadex.data.gtfs.transitline.DefaultTransitLineGroupRepository
import com.cytadex.data.gtfs.transitpattern.DefaultFullTransitPatternRepository
import com.cytadex.data.gtfs.transitstop.DefaultFullTransitStopRepository
import com.cytadex.data.taxiconfig.local.DefaultTaxiConfigurationLocalDataSource
import com.cytadex.data.tripplan.history.local.DefaultHistoryTripPlansLocalDataSource
import com.cytadex.data.tripplan.itinerary.local.DefaultItineraryEntitiesLocalDataSource
import com.cytadex.data.tripplan.latest.DefaultLatestItineraryRepository
import com.cytadex.data.tripplan.latest.local.DefaultLatestItineraryLocalDataStore
import com.cytadex.data.tripplan.raw.local.DefaultRawItineraryEntitiesLocalDataSource
import com.cytadex.data.user.DefaultUserRepository
import com.cytadex.data.user.local.DefaultUserLocalDataSource
import com.cytadex.kinesis.BaseAppKinesisConfigProvider
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import di.AppProvisions
import app.analytics.flow.getSender
import extensionimpl.AdditionalAppExtension
import extensionimpl.DefaultAppExtension
import extensionimpl.SecondaryAppExtension
import converters.PolylineConverter
import app.favorites.mapping.CacheKeySupplier
import app.favorites.migration.FavoriteLineGroupsDataStore
import app.favorites.migration.FavoriteLocationsDataStore
import app.favorites.migration.FavoriteRoutesDataStore
import app.favorites2.LineGroupMigrator
import app.favorites2.LocationMigrator
import app.favorites2.RouteMigrator
import contextlambdas.ContextLambda
import app.favorites2.FavoriteStopsMigrator
import app.favorites.migration.FavoriteStopsDataStore
import app.init.AppComponent as AppExtension
import metro.GtfsThreadFactory
import app.gtfs.metro.GtfsMigrationSource as GtfsMigrationLocalDataSource
import app.userdata.InstallationIdMigration
import app.userdata.UniqueBrazeIdMigration
import io.ktor.client.engine.okhttp.OkHttp
import java.util.Optional
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import metro.language.GtfsDatabaseHolder as MetroLanguageLocalDataSource
import metrorevisiondb.MetroRevisionLocalDataSource
import serialization.ObjectSerializer
import app.dordenex.model.MetroDordeNex as DordeNexData
import servicealertslocal.DordeNexLocalDataSource
import app.datastore.MultiProcessDataStores as TypedDataStore
import app.twitter.feeds.MetroTwitterFeeds as DordeNexMetadata
import twitterfeedslocal.TwitterFeedsLocalDataSource
import workerfactory.AssistedWorkerFactory
import androidlocation.AndroidLocationUpdatesSource
import com.google.android.gms.location.LocationServices
import com.cytadex.app.accessibility.AccessibilityBridgeImpl
import com.cytadex.app.itinerary2.ItineraryBridgeImpl
import com.cytadex.app.tripplanner.TripPlanBridgeImpl
import com.cytadex.bridge.AppBridge
import com.cytadex.core.common.storage.datastore.serializer.DefaultObjectDataStoreSerializer
import com.cytadex.core.common.util.NamedThreadFactory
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
import com.cytadex.data.arrivals.stop.TransitStopScheduleCache
import com.cytadex.data.core.environment.backend.DefaultBackendEnvironmentRepository
import com.cytadex.data.core.environment.backend.remote.BackendEnvironmentRemoteDataSource
import com.cytadex.data.gtfs.metroareas.DefaultMetroAreasRepository
import com.cytadex.data.gtfs.metroareas.remote.MetroAreasRemoteDataSource
import com.cytadex.data.icu.measure.DefaultMeasureSystemRepository
import com.cytadex.data.location.location.DefaultLocationRepository
import com.cytadex.data.tripplan.config.DefaultTripPlanConfigurationRepository
import com.cytadex.data.tripplan.full.DefaultFullTripPlansRepository
import com.cytadex.data.tripplan.full.remote.FullTripPlanRemoteDataSource
import com.cytadex.data.tripplan.history.TripPlanHistoryResolver
import com.cytadex.data.tripplan.itinerary.ItineraryCache
import com.cytadex.data.tripplan.itinerary.utils.FullTripPlanUtils
import com.cytadex.data.tripplan.itinerary.utils.ItineraryCacheUtils
import com.cytadex.data.tripplan.itinerary.utils.ItineraryGeoUtils
import com.cytadex.data.tripplan.preferences.DefaultTripPlanUserPreferencesRepository
import com.cytadex.data.tripplan.preferences.local.DefaultTripPlanUserPreferencesLocalDataSource
import com.cytadex.data.tripplan.realtime.DefaultItineraryRealTimeRepository
import com.cytadex.data.tripplan.realtime.ItineraryRealTimeRemoteDataSource
import config.AppConfiguration
import di.DispatcherModule
import app.location.fused.FusedLocationClientHolder
import platform.PlatformService
import prefs.PreferencesLocalDataSource
import remote.RemoteDataSource
import app.theme2.ItineraryTheme
import dagger.internal.Preconditions
import com.cytadex.app.InjectableCytadexApplication as AppContext
import com.cytadex.CytadexApplication
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory

/**
 * Dagger's DoubleCheck and SingleCheck over its own Provider alone: their second overload, over
 * javax.inject's Provider, leaves Kotlin unable to infer the type of a SwitchingProvider.
 */
private object DoubleCheck {
    /**
     * Returns a provider that calls the delegate once, caches the object and returns it on every
     * later get(); a lock makes concurrent first calls see the same instance. If building an
     * object re-enters its own provider and the inner call yields a different object, Dagger
     * throws IllegalStateException.
     */
    fun <T> provider(delegate: Provider<T>): Provider<T> = dagger.internal.DoubleCheck.provider(delegate)
}

private object SingleCheck {
    /**
     * Caches the delegate's result without a lock: two threads racing on the first get() may each
     * build an object, and later calls return whichever was stored. Here it wraps the worker
     * factories, the analytics record factory and the entity cache factories, objects that hold
     * nothing but the component reference.
     */
    fun <T : Any> provider(delegate: Provider<T>): Provider<T> = dagger.internal.SingleCheck.provider(delegate)
}

/**
 * Holds one provider field per object, and SwitchingProvider branches read those fields through
 * the component reference, so renaming or removing a field means updating every branch that reads
 * it. The context module is the only constructor input; every Context the branches build with
 * comes from it, apart from the one WorkManager passes to a worker factory's create().
 */
class AppComponentImpl(
    @JvmField val applicationContextModule: ApplicationContextModule,
) : AbstractCytadexAppComponent() {

    /**
     * Self reference that retainedComponentBuilder() passes to each new ArBuilder.
     */
    val appComponentImpl: AppComponentImpl = this

    /**
     * Id 2: the "aws" storage folder. KinesisManager (id 1) takes it, and the encrypted AWS
     * credentials store (id 37) keeps its file in it under the key "credentials".
     */
    val storageProvider: Provider<AppStorage> = ProviderFactory.create(this, 2)

    /**
     * Id 3: a scope on Dispatchers.Default with a SupervisorJob. It is scoped, so every data store
     * and repository that reads dataScopeProvider shares one job and dispatcher, and cancelling
     * that job cancels the coroutines all of them launched in it.
     */
    val dataScopeProvider: Provider<CoroutineScope> = ProviderFactory.create(this, 3)

    /**
     * Id 8: one DefaultEnvironmentHolder. Branches read it through the clientInfo alias, a lambda
     * that forwards to this field, so they still receive this single instance.
     */
    val systemLocationSourceProvider: Provider<EnvironmentHolder> =
        DoubleCheck.provider(SwitchingProvider(this, 8))

    /**
     * Id 12: the "dataCore" storage folder; the installation preferences store (id 11) reaches it
     * through the dataStorage alias.
     */
    val installationStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 12)

    /**
     * Id 13: a scope on the background dispatcher from AppProvisions, read by branches as
     * appScope. The GTFS, favorites, user and installation repositories that take a scope use it.
     * Data stores run in dataScopeProvider (id 3), except ids 111, 119 and 127, which run in this
     * one.
     */
    val installationScopeProvider: Provider<CoroutineScope> = ProviderFactory.create(this, 13)

    /**
     * Id 11: the installation preferences store, whose file is installation.preferences_pb in the
     * "dataCore" folder.
     */
    val installationPreferencesProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 11)

    /**
     * Id 10: the installation local source over the single store from id 11.
     */
    val installationLocalDataSourceProvider: Provider<InstallationLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 10))

    /**
     * Id 9: installation repository on appScope; installationRepository() returns it, and the user
     * repository (id 7) and the Kinesis configuration (id 36) take it.
     */
    val installationRepositoryProvider: Provider<InstallationRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 9))

    /**
     * Id 17: the "auth" folder; the authentication info store (id 16) is its only reader.
     */
    val authStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 17)

    /**
     * Id 16: encrypted store for AuthenticationInfo in the file "authentication_info". It passes
     * null as the corruption handler, so an unreadable file is not replaced and the read fails
     * with DataStore's corruption exception; AuthenticationInfoSerializer is its one migration.
     */
    val authDataStoreProvider: Provider<DataStore<AuthenticationInfo>> =
        ProviderFactory.create(this, 16)

    /**
     * Id 15: auth local source; id 15 casts the store to a nullable value type before passing it
     * in.
     */
    val authLocalDataSourceProvider: Provider<AuthLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 15))

    /**
     * Id 18: built with no arguments, so it takes neither the shared HTTP client nor the context.
     */
    val authRemoteDataSourceProvider: Provider<AuthRemoteDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 18))

    /**
     * Id 14: joins the local (15) and remote (18) auth sources. The auth provider (25), the user
     * repository (7) and getTokenSource() all receive this one instance.
     */
    val authRepositoryProvider: Provider<AuthRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 14))

    /**
     * Id 21: the "user" folder; the user store (id 20) keeps its file there under the key "user".
     */
    val userStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 21)

    /**
     * Holds the shared HttpClient (id 5) behind a DelegateFactory. The httpClient alias points at
     * this holder and callers cast its get() result to HttpClient; a get() before the first init
     * block binds the delegate throws IllegalStateException.
     */
    val userDependencyDelegate: DelegateFactory<Any> = DelegateFactory()

    /**
     * Id 20: the LocalUserEntity store, with UserDataMigration as its one migration and no
     * corruption handler.
     */
    val userDataStoreProvider: Provider<DataStore<LocalUserEntity>> =
        ProviderFactory.create(this, 20)

    /**
     * Id 19: user local source over the store from id 20, cast to a nullable value type.
     */
    val userLocalDataSourceProvider: Provider<UserLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 19))

    /**
     * Id 22: user remote source on the context and the shared HTTP client; building it builds the
     * client (id 5) if that has not happened yet.
     */
    val userRemoteDataSourceProvider: Provider<UserRemoteDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 22))

    /**
     * Id 7: the user repository. Building it reaches the remote source (22), which needs the HTTP
     * client (5), whose headers provider (6) takes this field as a provider, not an instance, so
     * that chain does not re-enter this binding while it is still being built.
     */
    val userRepositoryProvider: Provider<UserRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 7))

    /**
     * Id 24: the Room GtfsDatabase named "gtfs", one instance per component; the GTFS local
     * sources built below and the cleaner job in id 64 all receive it, and getGtfsDatabase()
     * returns it.
     */
    val gtfsDatabaseProvider: Provider<GtfsDatabase> = ProviderFactory.create(this, 24)

    /**
     * Id 23: metro revision repository over the database and the HTTP client. The headers provider
     * (6) takes this field as a provider rather than an instance.
     */
    val metroRevisionRepositoryProvider: Provider<MetroRevisionInfoRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 23))

    /**
     * Id 6: request headers for the HTTP client, built when the client (id 5) is first built.
     */
    val appHeadersProvider: Provider<AppHeadersProvider> =
        DoubleCheck.provider(SwitchingProvider(this, 6))

    /**
     * Id 25: auth provider over the auth repository (14); the HTTP client (5) and the AWS
     * credentials provider (4) take it.
     */
    val authProvider: Provider<AuthProvider> = DoubleCheck.provider(SwitchingProvider(this, 25))

    /**
     * Id 30: the "data_favorites" folder. The favorite locations, routes, line groups and frequent
     * line groups stores (ids 29, 58, 39 and 61) take directories from it under their own keys,
     * and the favorite stops store (id 54) takes one through CacheKeySupplier.
     */
    val favoriteLocationsStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 30)

    /**
     * Id 29: favorite locations store; for each metro id it builds a FavoriteLocationsDataStore
     * migration over a LocationMigrator.
     */
    val favoriteLocationsStoreProvider: Provider<MultiProcessDataStores<FavoriteLocationsEntity?>> =
        ProviderFactory.create(this, 29)

    /**
     * Id 28: favorite locations repository, taken by the favorites snapshot worker (id 0), the
     * user request exception handler (id 27) and locations().
     */
    val favoriteLocationsRepositoryProvider: Provider<FavoriteLocationsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 28))

    /**
     * Id 32, unwrapped: each get() calls AnalyticsConstants.fromPreferences again on the private
     * "kinesis_constants" preferences, so every analytics record that asks receives a freshly
     * built value, not a cached one.
     */
    val analyticsContextProvider: SwitchingProvider<Any> = SwitchingProvider(this, 32)

    /**
     * Id 33, unwrapped: each get() asks LocationPermissionHelper again and builds a new provider
     * from its low accuracy, rare updates source.
     */
    val analyticsSessionProvider: SwitchingProvider<Any> = SwitchingProvider(this, 33)

    /**
     * Id 31: the analytics record factory. The factory itself caches nothing, so each create()
     * call builds a new AnalyticsRecord sharing appScope and the providers for ids 32 and 33.
     */
    val analyticsRecordBuilderProvider: Provider<AnalyticsRecordBuilder> =
        SingleCheck.provider(SwitchingProvider(this, 31))

    /**
     * Holds KinesisManager (id 1) once the second init block binds it; kinesisClientProvider
     * aliases this holder, and readers cast its get() result to KinesisManager.
     */
    val analyticsDependencyDelegate: DelegateFactory<Any> = DelegateFactory()

    /**
     * Id 34: Kinesis analytics reporter. Building it builds KinesisManager (1), which builds the
     * AWS credentials provider (4), which in turn needs the HTTP client (5).
     */
    val analyticsReporterProvider: Provider<AnalyticsReporter> =
        DoubleCheck.provider(SwitchingProvider(this, 34))

    /**
     * Id 27, unwrapped: each get() builds a new UserRequestExceptionHandler. The call exception
     * handler (id 26) holds this provider, so building the HTTP client and its handler does not
     * build this one.
     */
    val exceptionReporterProvider: SwitchingProvider<Any> = SwitchingProvider(this, 27)

    /**
     * Id 35, unwrapped like id 27: each get() builds a new MetroRevisionRequestExceptionHandler,
     * and building id 26 does not build it.
     */
    val crashReporterProvider: SwitchingProvider<Any> = SwitchingProvider(this, 35)

    /**
     * The handler is a suspend function type taking the Throwable and an HttpRequest. DoubleCheck
     * keeps a single handler instance per component.
     */
    val appCallExceptionHandlerProvider: Provider<suspend (Throwable, HttpRequest) -> Unit> =
        DoubleCheck.provider(SwitchingProvider(this, 26))

    // A delegate may be bound only once.
    init {
        // The delegate for id 5 comes from ProviderFactory.create, so it is DoubleCheck-wrapped
        // and every reader of the holder receives one HttpClient.
        val holder: DelegateFactory<Any> = userDependencyDelegate
        val delegate: Provider<Any> = ProviderFactory.create(this, 5)
        // This passes only if the holder starts out with no delegate, so binding
        // userDependencyDelegate anywhere before this block makes construction throw
        // IllegalStateException.
        DelegateFactory.setDelegate(holder, delegate)
    }

    /**
     * Id 36: Kinesis configuration from the installation repository (9), build info, the
     * environment holder (8) and the user repository (7).
     */
    val kinesisConfigProvider: Provider<KinesisConfigProvider> =
        DoubleCheck.provider(SwitchingProvider(this, 36))

    /**
     * Id 37: encrypted AWS credentials store in the "aws" folder under the key "credentials"; it
     * passes no corruption handler and no migrations.
     */
    val awsCredentialsStoreProvider: Provider<DataStore<StoredAwsCredentials>> =
        ProviderFactory.create(this, 37)

    /**
     * Id 4: the AWS credentials provider; the id 4 branch builds its Security Token Service
     * client.
     */
    val awsCredentialsProvider: Provider<AWSCredentialsProvider> =
        DoubleCheck.provider(SwitchingProvider(this, 4))

    init {
        val holder: DelegateFactory<Any> = analyticsDependencyDelegate
        // As with id 5, ProviderFactory.create wraps id 1 in DoubleCheck, so the holder yields one
        // KinesisManager however many readers reach it.
        val delegate: Provider<Any> = ProviderFactory.create(this, 1)
        DelegateFactory.setDelegate(holder, delegate)
    }

    /**
     * Id 39: favorite line groups store, building a FavoriteLineGroupsDataStore migration over a
     * LineGroupMigrator for each metro id.
     */
    val favoriteLineGroupsStoreProvider: Provider<MultiProcessDataStores<FavoriteLineGroupsEntity>> =
        ProviderFactory.create(this, 39)

    /**
     * Id 42: the "data_gtfs" folder, holding the GTFS user preferences file of id 41.
     */
    val gtfsUserPreferencesStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 42)

    /**
     * Id 41: preferences store for gtfs_user_preferences.preferences_pb, with no migrations or
     * corruption handler.
     */
    val gtfsUserPreferencesDataStoreProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 41)

    /**
     * Id 40: GTFS user preferences repository. The favorites repositories, ids 77, 85, 117 and
     * 120, and getUserPreferencesRepository() all receive this instance.
     */
    val gtfsUserPreferencesRepositoryProvider: Provider<GtfsUserPreferencesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 40))

    /**
     * Id 45: metro data repository over the database and the shared client; the agency (44),
     * transit type (46), metro info (78) and bicycle provider (87) repositories build on it.
     */
    val metroDataRepositoryProvider: Provider<MetroDataRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 45))

    /**
     * Id 46: transit types from the context, appScope and metro data (45).
     */
    val transitTypeRepositoryProvider: Provider<TransitTypeRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 46))

    /**
     * Id 44: transit agencies from metro data and transit types, so building it builds ids 45 and
     * 46 first.
     */
    val transitAgencyRepositoryProvider: Provider<TransitAgencyRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 44))

    /**
     * Id 50: the "data_configuration" folder; the configuration store (id 49) takes its directory
     * under the key "configuration".
     */
    val configurationStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 50)

    /**
     * Id 49: the configuration store; a corrupt file is replaced by a null value.
     */
    internal val configurationStoreProvider: Provider<MultiProcessDataStores<ConfigurationEntity>> =
        ProviderFactory.create(this, 49)

    /**
     * Id 48: configuration repository. Each EntityCache reads it when created, and the taxi,
     * accessibility, trip plan configuration and real-time bindings take it as well.
     */
    val configurationDataSourceProvider: Provider<ConfigurationDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 48))

    /**
     * Id 51: GTFS migration runner over the database, the context and the HTTP client; each
     * EntityCache receives it.
     */
    val gtfsMigrationRunnerProvider: Provider<GtfsMigrationRunner> =
        DoubleCheck.provider(SwitchingProvider(this, 51))

    /**
     * Id 52: GtfsBridgeImpl on the background dispatcher, returned by getGtfsUtils().
     */
    val gtfsSyncHelperProvider: Provider<GtfsBridge> =
        DoubleCheck.provider(SwitchingProvider(this, 52))

    /**
     * Id 47: line group cache factory. SingleCheck keeps the factory object, but each
     * createConverter call on it still builds a new EntityCache.
     */
    val lineGroupCacheProvider: Provider<GtfsEntityCache<TransitLineGroupEntity, TransitLineGroup>> =
        SingleCheck.provider(SwitchingProvider(this, 47))

    /**
     * Id 43: line group repository. It receives the factory (47), not a cache, so the component
     * builds no line group EntityCache until the repository calls createConverter.
     */
    val transitLineGroupRepositoryProvider: Provider<TransitLineGroupRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 43))

    /**
     * Id 38: favorite line groups repository; building it builds the whole line group chain (43,
     * 44, 45 and 46) if needed.
     */
    val favoriteLineGroupsRepositoryProvider: Provider<FavoriteLineGroupsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 38))

    /**
     * Id 54: favorite stops store.
     */
    val favoriteStopsStoreProvider: Provider<MultiProcessDataStores<FavoriteStopsEntity>> =
        ProviderFactory.create(this, 54)

    /**
     * Id 56: stop cache factory, with the same body as id 47 for transit stops.
     */
    val stopCacheProvider: Provider<GtfsEntityCache<TransitStopEntity, TransitStop>> =
        SingleCheck.provider(SwitchingProvider(this, 56))

    /**
     * Id 55: transit stop repository. Favorite stops (53) and routes (57), the full pattern (92)
     * and full stop (93) repositories, data collection (85) and getTransitStopRepository() all
     * take it.
     */
    val transitStopRepositoryProvider: Provider<TransitStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 55))

    /**
     * Id 53: favorite stops repository over store 54, GTFS preferences (40) and transit stops
     * (55).
     */
    val favoriteStopsRepositoryProvider: Provider<FavoriteStopsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 53))

    /**
     * Id 58: favorite routes store under the key favorite_routes in the favorites folder.
     */
    internal val favoriteRoutesStoreProvider: Provider<MultiProcessDataStores<FavoriteRoutesEntity?>> =
        ProviderFactory.create(this, 58)

    /**
     * Id 57: favorite routes repository; its stop lookups come from the transit stop repository
     * (55).
     */
    val favoriteRoutesRepositoryProvider: Provider<FavoriteRoutesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 57))

    /**
     * Id 61: frequent line groups store in the favorites folder.
     */
    val frequentLineGroupsStoreProvider: Provider<MultiProcessDataStores<FrequentLineGroupsEntity>> =
        ProviderFactory.create(this, 61)

    /**
     * Id 60: internal frequent line groups repository, shared by the public repository (59) and
     * the frequent line groups worker (62), so both see one object.
     */
    val frequentLineGroupsLocalDataSourceProvider: Provider<FrequentLineGroupsLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 60))

    /**
     * Id 59: repository over id 60, returned by frequentLineGroups() and taken by the snapshot
     * worker (0).
     */
    val frequentLineGroupsRepositoryProvider: Provider<FrequentLineGroupsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 59))

    /**
     * Id 0: worker factory for FavoritesSnapshotWorker, cached by SingleCheck.
     */
    val favoritesWorkerProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 0))

    /**
     * Id 62: worker factory for FrequentLineGroupsWorker.
     */
    val frequentLineGroupsWorkerProvider: Provider<Any> =
        SingleCheck.provider(SwitchingProvider(this, 62))

    /**
     * Id 66: the "data_service_alerts" folder, read as dordeNexStorage; stores 65 and 67 take
     * their directories from it.
     */
    val jobsStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 66)

    /**
     * Id 65: job registry store under the key service_alerts.
     */
    val jobRegistryStoreProvider: Provider<MultiProcessDataStores<JobRegistryEntity>> =
        ProviderFactory.create(this, 65)

    /**
     * Id 67: job results store under the key service_alerts_metadata.
     */
    val jobResultsStoreProvider: Provider<MultiProcessDataStores<JobResultsEntity>> =
        ProviderFactory.create(this, 67)

    /**
     * JobManager goes through ProviderFactory.create, which builds it once per component, as
     * the workers in ids 63 and 68 share it.
     */
    val jobManagerProvider: Provider<JobManager> = ProviderFactory.create(this, 64)

    /**
     * Id 63: worker factory for JobMaintenanceWorker; each worker it creates receives the one
     * JobManager.
     */
    val jobMaintenanceWorkerProvider: Provider<Any> =
        SingleCheck.provider(SwitchingProvider(this, 63))

    /**
     * Id 68: worker factory for JobWorker, also handed the one JobManager.
     */
    val jobWorkerProvider: Provider<Any> = SingleCheck.provider(SwitchingProvider(this, 68))

    /**
     * Id 69: marketing analytics manager, returned by getMarketingManager() as an
     * AnalyticsListener.
     */
    val marketingAnalyticsManagerProvider: Provider<MarketingAnalyticsManager> =
        DoubleCheck.provider(SwitchingProvider(this, 69))

    /**
     * This provides a map keyed by String with Int values. It is created through ProviderFactory,
     * once per component.
     */
    val localeIdMapProvider: Provider<ScatterMap<String, Int>> = ProviderFactory.create(this, 70)

    /**
     * Id 71: metro language repository over the database and the shared client.
     */
    val metroLanguageRepositoryProvider: Provider<MetroLanguageRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 71))

    /**
     * Id 74: the "data_trip_plan" folder. Latest plan preferences (73), history (76), itineraries
     * (81) and raw itineraries (84) keep files in it, and the trip plan preferences store (119)
     * reads it through the dispatcherLanguage alias.
     */
    val latestTripPlanStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 74)

    /**
     * Id 73: preferences file latest_trip_plan.preferences_pb.
     */
    val latestTripPlanDataStoreProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 73)

    /**
     * Id 76: trip plan history store, defaulting to an empty history.
     */
    val tripPlanHistoryDataStoreProvider: Provider<DataStore<TripPlanHistoryEntity>> =
        ProviderFactory.create(this, 76)

    /**
     * Id 78: metro info from appScope and metro data.
     */
    val metroInfoRepositoryProvider: Provider<MetroInfoRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 78))

    /**
     * Id 77: geocoding with forward and reverse remote sources.
     */
    val geocodingRepositoryProvider: Provider<GeocodingRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 77))

    /**
     * Id 75: trip plan history repository over store 76 and geocoding (77).
     */
    val tripPlanHistoryRepositoryProvider: Provider<TripPlanHistoryRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 75))

    /**
     * Id 81: itinerary entities store.
     */
    val itinerariesStoreProvider: Provider<MultiProcessDataStores<ItineraryEntities?>> =
        ProviderFactory.create(this, 81)

    /**
     * Id 80: itinerary entities repository over store 81.
     */
    val itineraryEntitiesRepositoryProvider: Provider<ItineraryEntitiesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 80))

    /**
     * Id 84: raw itinerary entities store.
     */
    val rawItinerariesStoreProvider: Provider<MultiProcessDataStores<RawItineraryEntities?>> =
        ProviderFactory.create(this, 84)

    /**
     * Id 83: local source over store 84.
     */
    val rawItineraryLocalDataSourceProvider: Provider<RawItineraryEntitiesLocalDataSource> =
        DoubleCheck.provider(SwitchingProvider(this, 83))

    /**
     * Id 82: raw itinerary repository over the local source from id 83.
     */
    val rawItineraryRepositoryProvider: Provider<RawItineraryEntitiesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 82))

    /**
     * Id 87: bicycle providers from metro data.
     */
    val bicycleProviderRepositoryProvider: Provider<BicycleProviderRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 87))

    /**
     * Id 88: bicycle stop cache factory, same body as id 47.
     */
    val bicycleStopCacheProvider: Provider<GtfsEntityCache<BicycleStopEntity, BicycleStop>> =
        SingleCheck.provider(SwitchingProvider(this, 88))

    /**
     * Id 86: bicycle stop repository with providers (87), a database source and the cache factory
     * (88).
     */
    val bicycleStopRepositoryProvider: Provider<BicycleStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 86))

    /**
     * Id 89: transit lines, built from the line group repository (43) alone.
     */
    val transitLineRepositoryProvider: Provider<TransitLineRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 89))

    /**
     * Id 91: transit pattern cache factory, same body as id 47.
     */
    val transitPatternCacheProvider: Provider<GtfsEntityCache<TransitPatternEntity, TransitPattern>> =
        SingleCheck.provider(SwitchingProvider(this, 91))

    /**
     * Id 90: transit pattern repository with a database source and the factory (91).
     */
    val transitPatternRepositoryProvider: Provider<TransitPatternRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 90))

    /**
     * Id 92: full patterns, joining patterns (90) with stops (55).
     */
    val fullTransitPatternRepositoryProvider: Provider<FullTransitPatternRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 92))

    /**
     * Id 93: full stops, joining stops (55) with lines (89).
     */
    val fullTransitStopRepositoryProvider: Provider<FullTransitStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 93))

    /**
     * Id 95: shape cache factory, same body as id 47.
     */
    val shapeCacheProvider: Provider<GtfsEntityCache<ShapeEntity, Shape>> =
        SingleCheck.provider(SwitchingProvider(this, 95))

    /**
     * Id 94: shape repository with a database holder and the factory (95).
     */
    val shapeRepositoryProvider: Provider<ShapeRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 94))

    /**
     * Id 97: shape segment cache factory, same body as id 47.
     */
    val shapeSegmentCacheProvider: Provider<GtfsEntityCache<ShapeSegmentEntity, ShapeSegment>> =
        SingleCheck.provider(SwitchingProvider(this, 97))

    /**
     * Id 96: shape segment repository with a database source and the factory (97).
     */
    val shapeSegmentRepositoryProvider: Provider<ShapeSegmentRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 96))

    /**
     * Id 85: GTFS data collection. Building it builds thirteen repositories: revision, GTFS
     * preferences, bicycle stops, transit types, agencies, line groups, lines, patterns, full
     * patterns, stops, full stops, shapes and shape segments.
     */
    val gtfsDataCollectionRepositoryProvider: Provider<GtfsDataCollectionRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 85))

    /**
     * Id 100: the "data_taxi_configuration" folder.
     */
    val taxiConfigStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 100)

    /**
     * Id 99: taxi configuration store under the key taxi_configuration.
     */
    val taxiConfigStoreProvider: Provider<MultiProcessDataStores<TaxiConfiguration>> =
        ProviderFactory.create(this, 99)

    /**
     * Id 98: taxi configuration repository; ItineraryDataCollector and the full trip plan
     * repository (132) take it.
     */
    val taxiConfigRepositoryProvider: Provider<TaxiConfigRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 98))

    /**
     * Id 101: the itinerary bridge; ids 79 and 133 wrap it in an ItineraryEntityConverter.
     */
    val itineraryTransitUtilsProvider: Provider<ItineraryTransitUtils> =
        DoubleCheck.provider(SwitchingProvider(this, 101))

    /**
     * Id 79: the itineraries repository, built with a new ItineraryDataCollector.
     */
    val itineraryRepositoryProvider: Provider<ItineraryRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 79))

    /**
     * Id 72: latest itinerary repository; the trip plan bridge (106) takes it.
     */
    val latestTripPlanRepositoryProvider: Provider<LatestTripPlanRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 72))

    /**
     * Id 102: AppBridge, read through the userLoggedInFlow alias and returned by
     * getAppRestarter().
     */
    val userSessionProvider: Provider<AppRestarter> =
        DoubleCheck.provider(SwitchingProvider(this, 102))

    /**
     * Id 103: a StateFlow<Boolean> collected in dataScope; DoubleCheck keeps one flow for all
     * readers.
     */
    val loggedInStateProvider: Provider<StateFlow<Boolean>> = ProviderFactory.create(this, 103)

    /**
     * Id 104: the theme object from ItineraryTheme.theme.
     */
    val cytadexThemeSpecProvider: Provider<CytadexThemeSpec> = ProviderFactory.create(this, 104)

    /**
     * Id 105: permission tracker; the location repository (129) takes it.
     */
    val appPermissionTrackerProvider: Provider<AppPermissionTracker> =
        ProviderFactory.create(this, 105)

    /**
     * Id 106: the trip plan bridge.
     */
    val tripPlanDelegateProvider: Provider<TripPlanDelegate> =
        DoubleCheck.provider(SwitchingProvider(this, 106))

    /**
     * Id 107: the application configuration; ids 122 and 132 read it through the
     * httpRequestFactory alias.
     */
    val httpClientFactoryProvider: Provider<AppConfiguration> = ProviderFactory.create(this, 107)

    /**
     * Id 108: acknowledgements repository.
     */
    val acknowledgementsRepositoryProvider: Provider<AcknowledgementsRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 108))

    /**
     * Id 109: accessibility configuration.
     */
    val accessibilityConfigRepositoryProvider: Provider<AccessibilityConfigRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 109))

    /**
     * Id 112: the "data_accessibility" folder, read only by store 111.
     */
    val accessibilityStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 112)

    /**
     * Id 111: accessibility preferences store.
     */
    val accessibilityPreferencesDataStoreProvider: Provider<DataStore<AccessibilityPreferencesEntity>> =
        ProviderFactory.create(this, 111)

    /**
     * Id 113: accessibility bridge on Dispatchers.Default.
     */
    val accessibilityBridgeProvider: Provider<AccessibilityBridge> =
        DoubleCheck.provider(SwitchingProvider(this, 113))

    /**
     * Id 110: accessibility preferences repository joining store 111 and bridge 113.
     */
    val accessibilityPreferencesRepositoryProvider: Provider<AccessibilityPreferencesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 110))

    /**
     * Id 114: metro areas repository.
     */
    val metroAreasRepositoryProvider: Provider<MetroAreasRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 114))

    /**
     * Id 115: backend environment repository over the shared client.
     */
    val environmentBackendProvider: Provider<EnvironmentBackend> =
        DoubleCheck.provider(SwitchingProvider(this, 115))

    /**
     * Id 116: PlatformService, handed out as the EnvironmentController.
     */
    val environmentControllerProvider: Provider<EnvironmentController> =
        DoubleCheck.provider(SwitchingProvider(this, 116))

    /**
     * Id 117: trip plan configuration.
     */
    val tripPlanConfigRepositoryProvider: Provider<TripPlanConfigRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 117))

    /**
     * Id 119: trip plan preferences store.
     */
    val tripPlanPreferencesDataStoreProvider: Provider<DataStore<TripPlanUserPreferences>> =
        ProviderFactory.create(this, 119)

    /**
     * Id 118: trip plan preferences repository over store 119.
     */
    val tripPlanPreferencesRepositoryProvider: Provider<TripPlanUserPreferencesRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 118))

    /**
     * Id 120: measure system repository.
     */
    val measureSystemRepositoryProvider: Provider<MeasureSystemRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 120))

    /**
     * Id 121: TripPlanHistoryResolver; the latest itinerary repository (72) takes it.
     */
    val fullHistoryTripPlansRepositoryProvider: Provider<FullHistoryTripPlansRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 121))

    /**
     * Id 124: TransitStopScheduleCache, handed out as the stop schedule source.
     */
    val arrivalsStopRepositoryProvider: Provider<ArrivalsStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 124))

    /**
     * Id 123: line schedules, built on the stop schedule cache (124).
     */
    val arrivalsLineRepositoryProvider: Provider<ArrivalsLineRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 123))

    /**
     * Id 125: bicycle stop real-time information over the shared client.
     */
    val arrivalsBicycleStopRepositoryProvider: Provider<ArrivalsBicycleStopRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 125))

    /**
     * Id 122: itinerary real-time repository.
     */
    val itineraryRealTimeRepositoryProvider: Provider<ItineraryRealTimeRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 122))

    /**
     * Id 128: the "data_ticketing" folder, read by store 127 through the dispatcherRealtime alias.
     */
    val tripPlanSessionStorageProvider: Provider<AppStorage> = ProviderFactory.create(this, 128)

    /**
     * Id 127: the trip plan session preferences store.
     */
    val tripPlanSessionDataStoreProvider: Provider<DataStore<Preferences>> =
        ProviderFactory.create(this, 127)

    /**
     * Id 126: PreferencesLocalDataSource, handed out as the TripPlanSessionRepository.
     */
    val tripPlanSessionRepositoryProvider: Provider<TripPlanSessionRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 126))

    /**
     * FusedLocationProviderClient and the Executor below go through ProviderFactory, so each is
     * built once; locationRepositoryProvider, declared after them, is the DoubleCheck binding.
     */
    val fusedLocationProviderClientProvider: Provider<FusedLocationProviderClient> =
        ProviderFactory.create(this, 130)

    /**
     * Id 131: the location callback thread pool.
     */
    val executorProvider: Provider<Executor> = ProviderFactory.create(this, 131)

    /**
     * Id 129: the location repository.
     */
    val locationRepositoryProvider: Provider<LocationRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 129))

    /**
     * Id 133, unwrapped: every get() builds a new FullTripPlanUtils and, with it, a new
     * ItineraryDataCollector, ItineraryCacheUtils, ItineraryGeoUtils and ItineraryEntityConverter.
     */
    val fullTripPlanUtilsProvider: SwitchingProvider<com.cytadex.data.tripplan.itinerary.utils.ItineraryDecoder> = SwitchingProvider(this, 133)

    /**
     * Id 132: full trip plans repository, which keeps the unwrapped provider for id 133 instead of
     * one instance.
     */
    val fullTripPlanRepositoryProvider: Provider<FullTripPlanRepository> =
        DoubleCheck.provider(SwitchingProvider(this, 132))

    /**
     * Most aliases hold the same provider objects as the fields they are bound to; clientInfo,
     * dordeNexDataStore, dordeNexMetadataDataStore and httpRequestFactory are lambdas forwarding
     * to their fields, metroEntitySupport is its own DoubleCheck, and analyticsTracker has no
     * field behind it.
     */
    lateinit var appScope: Provider<CoroutineScope>
    lateinit var appConfigProvider: Provider<AppStorage>
    lateinit var clientInfo: Provider<EnvironmentHolder>
    lateinit var dispatcherFallback: Provider<AppStorage>
    lateinit var httpClient: Provider<Any>
    lateinit var dataStorage: Provider<AppStorage>
    lateinit var kinesisClientProvider: Provider<Any>
    lateinit var analyticsTracker: Provider<AnalyticsSender>
    lateinit var userLoggedInFlow: Provider<AppRestarter>

    /**
     * Every lateinit provider read by a branch must be assigned before that branch runs. Reading one
     * that is unassigned throws UninitializedPropertyAccessException at resolution time. Bindings call
     * get() on other fields while they are being built, so dependencies are resolved on demand, in
     * whatever order a call chain reaches them. The context module's context is cast to
     * CytadexApplication throughout, so it must hold the application instance.
     */
    lateinit var metroEntitySupport: Provider<com.cytadex.data.gtfs.utils.MetroEntitySupport>
    lateinit var dordeNexStorage: Provider<AppStorage>
    lateinit var dordeNexDataStore: Provider<TypedDataStore<DordeNexData>>
    lateinit var dordeNexMetadataDataStore: Provider<TypedDataStore<DordeNexMetadata>>
    lateinit var dispatcherLanguage: Provider<AppStorage>
    /**
     * One ItineraryCache for the component, built on the first get(); ids 121 and 133 each wrap
     * this same object in their own ItineraryCacheUtils.
     */
    val itineraryCache: Provider<ItineraryCache> = DoubleCheck.provider<ItineraryCache>(Provider { ItineraryCache() })
    lateinit var httpRequestFactory: Provider<AppConfiguration>
    lateinit var dispatcherRealtime: Provider<AppStorage>
    lateinit var itineraryProcessor: Provider<ItineraryTransitUtils>

    // The names the branches read are bound to the fields that build them (ids 13, 8, 5, 1, 12,
    // 102, 66, 65, 67, 74, 128, 107 and 101).
    init {
        appScope = installationScopeProvider
        // A forwarding lambda rather than the field itself, yet get() still returns id 8's single
        // instance, because the field it forwards to is DoubleCheck-wrapped.
        clientInfo = Provider { systemLocationSourceProvider.get() }
        // httpClient and kinesisClientProvider hold the DelegateFactory objects themselves, which
        // the earlier init blocks have already bound.
        httpClient = userDependencyDelegate
        kinesisClientProvider = analyticsDependencyDelegate
        dataStorage = installationStorageProvider
        userLoggedInFlow = userSessionProvider
        dordeNexStorage = jobsStorageProvider
        // Both service alert stores are reached through forwarding lambdas; each returns the
        // single store from id 65 or id 67.
        dordeNexDataStore = Provider { jobRegistryStoreProvider.get() }
        dordeNexMetadataDataStore = Provider { jobResultsStoreProvider.get() }
        dispatcherLanguage = latestTripPlanStorageProvider
        dispatcherRealtime = tripPlanSessionStorageProvider
        // Forwards to id 107, so every reader gets the one AppConfiguration.
        httpRequestFactory = Provider { httpClientFactoryProvider.get() }
        // One lock set shared by every entity cache of the component.
        metroEntitySupport = DoubleCheck.provider<com.cytadex.data.gtfs.utils.MetroEntitySupport>(Provider { com.cytadex.data.gtfs.utils.MetroEntitySupport() })
        itineraryProcessor = itineraryTransitUtilsProvider
        // The analytics sender is the app context's own.
        analyticsTracker = Provider { ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule).getSender() }
    }

    /**
     * Builds a new fetcher on each call over the shared HTTP client; each EntityCache built in ids
     * 47, 56, 88, 91, 95 and 97 receives its own.
     */
    fun newMetroEntitySingleFetcher(): MetroEntitySingleFetcher {
        return MetroEntitySingleFetcher(httpClient.get() as HttpClient)
    }

    /**
     * The page fetcher counterpart of the method above: a new object on each call over the same
     * client.
     */
    fun newMetroEntityPageFetcher(): MetroEntityPageFetcher {
        return MetroEntityPageFetcher(httpClient.get() as HttpClient)
    }

    /**
     * Builds a new ItineraryDataCollector on each call from the scoped data collection (85) and
     * taxi configuration (98) repositories; ids 79 and 133 call it.
     */
    fun newItineraryUtils(): ItineraryDataCollector {
        return ItineraryDataCollector(gtfsDataCollectionRepositoryProvider.get(), taxiConfigRepositoryProvider.get())
    }

    /**
     * A new use case on each call over the single user repository; id 106 calls it.
     */
    fun newUserMetroIdStreamUseCase(): UserMetroIdStreamUseCase {
        return UserMetroIdStreamUseCase(userRepositoryProvider.get())
    }

    /**
     * Accessors below that read DoubleCheck-wrapped fields return the same object on every call.
     */
    override fun installationRepository(): InstallationDataRepository = installationRepositoryProvider.get()

    /**
     * Sets the receiver's jobManager to the single JobManager from id 64, the same one both job
     * workers receive.
     */
    override fun injectJobReceiver(receiver: JobBroadcastReceiver) {
        receiver.jobManager = this.jobManagerProvider.get()
    }

    /**
     * Returns the analytics record factory from id 31, cached by SingleCheck.
     */
    override fun getAnalyticsTracker(): AnalyticsRecordBuilder = analyticsRecordBuilderProvider.get()

    /**
     * Reads through the DelegateFactory bound in the second init block; id 1 builds a
     * KinesisManager, so the cast matches what the holder yields.
     */
    override fun getKinesisClient(): KinesisManager = kinesisClientProvider.get() as KinesisManager

    override fun getGtfsDatabase(): GtfsDatabase {
        return gtfsDatabaseProvider.get()
    }

    override fun getTransitStopRepository(): TransitStopRepository = transitStopRepositoryProvider.get()

    override fun getStringIntMap(): ScatterMap<String, Int> {
        return localeIdMapProvider.get()
    }

    /**
     * Returns AppBridge (id 102) through the userLoggedInFlow alias.
     */
    override fun getAppRestarter(): AppRestarter = userLoggedInFlow.get()

    override fun frequentLineGroups(): FrequentLineGroupsRepository = frequentLineGroupsRepositoryProvider.get()

    override fun routes(): FavoriteRoutesRepository = favoriteRoutesRepositoryProvider.get()

    override fun getMetroLanguageRepository(): MetroLanguageRepository = metroLanguageRepositoryProvider.get()

    /**
     * Returns an empty immutable set on every call.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }

    override fun getUserPreferencesRepository(): GtfsUserPreferencesRepository =
        gtfsUserPreferencesRepositoryProvider.get()

    override fun stops(): FavoriteStopsRepository = favoriteStopsRepositoryProvider.get()

    override fun locations(): FavoriteLocationsRepository = favoriteLocationsRepositoryProvider.get()

    /**
     * Reads through the DelegateFactory on each access; after the first build, DoubleCheck returns
     * the same client.
     */
    override val client: HttpClient get() = httpClient.get() as HttpClient

    override fun getGtfsUtils(): GtfsBridge = gtfsSyncHelperProvider.get()

    override fun getMetroRevisionRepository(): MetroRevisionInfoRepository = metroRevisionRepositoryProvider.get()

    override fun getTokenSource(): AuthRepository = authRepositoryProvider.get()

    override fun lineGroups(): FavoriteLineGroupsRepository = favoriteLineGroupsRepositoryProvider.get()

    /**
     * Returns the analytics sender from the application context through the analyticsTracker
     * lambda, fetched anew on each call.
     */
    override fun getTaxiConfig(): AnalyticsSender = analyticsTracker.get()

    // Hands the application a worker factory that maps worker class names to their providers.
    override fun inject(application: CytadexAppApplication) {
        // The map holds the four SingleCheck-wrapped worker factories; when a factory's create()
        // is called for a new worker, that worker's dependencies are resolved through the
        // component at that moment.
        val jobWorkerProvider = this.jobWorkerProvider
        // Keys are literal fully qualified class names, so renaming or moving a worker class is
        // not tracked by the compiler. ImmutableMap.of throws IllegalArgumentException on
        // duplicate keys.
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
        // This replaces any worker factory previously set on the application. Each worker provider
        // gives that worker's assisted factory.
        @Suppress("UNCHECKED_CAST")
        application.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
            map as Map<String, javax.inject.Provider<WorkerAssistedFactory<out ListenableWorker>>>
        )
    }

    /**
     * Returns the single user repository from id 7.
     */
    override fun getUserRepository(): UserRepository = userRepositoryProvider.get()

    /**
     * The marketing manager is the AnalyticsListener from featureRegistry.
     */
    override fun getMarketingManager(): AnalyticsListener = marketingAnalyticsManagerProvider.get()

    /**
     * Each call returns a new ArBuilder over this component.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = ArBuilder(appComponentImpl)

    /**
     * Builds the binding with this id once per component: the stores, storages and scopes it
     * serves must be single instances, as a DataStore allows only one active instance per file.
     */
    object ProviderFactory {
        // Equivalent to DoubleCheck.provider(SwitchingProvider(component, providerId)), so fields
        // built through either form share their instance the same way.
        fun <T> create(component: AppComponentImpl, providerId: Int): Provider<T> =
            DoubleCheck.provider(SwitchingProvider<T>(component, providerId))
    }

    /**
     * One class serves every binding in this component, and providerId selects the branch. Most
     * branches build a new object on every get(), so sharing an instance depends on how the
     * provider is wrapped where it is assigned.
     */
    // Builds the binding that providerId selects.
    class SwitchingProvider<T>(
        @JvmField val component: AppComponentImpl,
        @JvmField val providerId: Int,
    ) : Provider<T> {

        /**
         * get() never caches; caching comes from the DoubleCheck or SingleCheck wrapping this
         * object, so calling a bare SwitchingProvider runs its branch again on every call.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            val providerId = providerId
            // Ids are grouped by hundreds: 0-99 are built by get0(), 100-199 below.
            val groupId = providerId / 100
            // Worked example: id 47 gives 47 / 100 = 0 and goes to get0(); id 133 gives 1 and is
            // matched below; id 250 gives 2 and throws AssertionError. Integer division truncates
            // toward zero, so ids from -99 to -1 also reach get0() and fail in its else branch.
            if (groupId == 0) return get0()
            // The second group has branches only for ids 100 to 133, so any id from 134 to 199
            // reaches the else branch below.
            if (groupId != 1) throw AssertionError(providerId)
            // The cast to T at the end is unchecked and does nothing at run time; if a field's
            // declared type does not match its id's branch, the ClassCastException appears where
            // the caller uses the value.
            return when (providerId) {
                // The taxi configuration store (id 99) takes its directory from this folder under
                // the key "taxi_configuration".
                100 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    AppStorage(context, "data_taxi_configuration")
                }

                // Itinerary bridge on the dispatcher from DispatcherModule, aliased as
                // itineraryProcessor.
                101 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    val dispatcher = DispatcherModule.provideDispatcher()
                    ItineraryBridgeImpl(context, dispatcher)
                }

                // AppBridge takes no arguments; it is the AppRestarter that getAppRestarter()
                // returns.
                102 -> {
                    AppBridge()
                }

                // The flow comes from AppModule.provideIsPremiumState on the context and
                // dataScope.
                103 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    val scope = component.dataScopeProvider.get()
                    AppModule.provideIsPremiumState(context, scope)
                }

                // checkNotNullFromProvides throws NullPointerException if ItineraryTheme.theme is
                // null, so a missing theme fails here rather than in a later reader.
                104 -> {
                    val themeSpec = ItineraryTheme.theme
                    Preconditions.checkNotNullFromProvides(themeSpec)
                    themeSpec
                }

                // The location repository (id 129) takes this tracker as its device location
                // source.
                105 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    AppPermissionTracker(context)
                }

                // Trip plan bridge on dataScope and Dispatchers.Default, with the latest itinerary
                // repository (72) and a new UserMetroIdStreamUseCase.
                106 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    val scope = component.dataScopeProvider.get()
                    val dispatcher = Dispatchers.Default
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    TripPlanBridgeImpl(context, scope, dispatcher, component.latestTripPlanRepositoryProvider.get(), component.newUserMetroIdStreamUseCase())
                }

                // Unlike the other branches, the context is passed to AppConfiguration.get without
                // a cast to the application class.
                107 -> {
                    // The configuration that the application serves.
                    AppConfiguration.get(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule))
                }

                // A remote source on the shared client and build info, wrapped in the default
                // acknowledgements repository.
                108 -> {
                    val httpClient = component.httpClient.get() as HttpClient
                    val appConfig = AppBuildInfoModule.provideAppBuildInfo()
                    val remote = AcknowledgementRemoteDataSource(httpClient, appConfig)
                    DefaultAcknowledgementRepository(remote)
                }

                // Accessibility configuration on dataScope, built from the configuration
                // repository (48).
                109 -> {
                    val scope = component.dataScopeProvider.get()
                    val configRepository = component.configurationDataSourceProvider.get()
                    DefaultAccessibilityConfigRepository(scope, configRepository)
                }

                // Builds a local source over the single accessibility store (111) and joins it
                // with the accessibility bridge (113).
                110 -> {
                    val scope = component.dataScopeProvider.get()
                    val store = component.accessibilityPreferencesDataStoreProvider.get()
                    val localDataSource = DefaultAccessibilityUserPreferencesLocalDataSource(store)
                    val bridge = component.accessibilityBridgeProvider.get()
                    DefaultAccessibilityUserPreferencesRepository(
                        scope,
                        localDataSource,
                        bridge
                    )
                }

                // One default object serves as serializer default and as corruption replacement,
                // so both a missing and an unreadable file read as preferences with three null
                // fields. The file comes from the "data_accessibility" folder (112) through
                // file(), and the store runs in appScope.
                111 -> {
                    val storage = component.accessibilityStorageProvider.get()
                    val scope = component.appScope.get()
                    val default = AccessibilityUserPreferences(null, null, null)
                    val serializer = AccessibilityUserPreferences.Companion
                    DataStoreFactory.create(
                        DefaultObjectDataStoreSerializer(serializer, serializer, default),
                        ReplaceFileCorruptionHandler { default },
                        scope = scope, produceFile = { storage.file() }
                    )
                }

                112 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    AppStorage(context, "data_accessibility")
                }

                // Accessibility bridge on Dispatchers.Default; id 110 is its only reader here.
                113 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    val dispatcher = Dispatchers.Default
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    AccessibilityBridgeImpl(context, dispatcher)
                }

                // Remote source on the shared client and build info; the repository runs in
                // dataScope.
                114 -> {
                    val scope = component.dataScopeProvider.get()
                    val remote = MetroAreasRemoteDataSource(component.httpClient.get() as HttpClient, AppBuildInfoModule.provideAppBuildInfo())
                    DefaultMetroAreasRepository(scope, remote)
                }

                // Backend environment repository over a remote source on the shared client.
                115 -> {
                    val client = component.httpClient.get() as HttpClient
                    DefaultBackendEnvironmentRepository(BackendEnvironmentRemoteDataSource(client))
                }

                // PlatformService() is what environmentControllerProvider hands out as the
                // EnvironmentController.
                116 -> {
                    PlatformService()
                }

                // Building this builds the configuration (48), GTFS preferences (40) and transit
                // type (46) repositories and whatever they need.
                117 -> {
                    val scope: CoroutineScope = component.dataScopeProvider.get()
                    val configRepo = component.configurationDataSourceProvider.get()
                    val gtfsUserPrefsRepo = component.gtfsUserPreferencesRepositoryProvider.get()
                    val transitTypeRepo = component.transitTypeRepositoryProvider.get()
                    DefaultTripPlanConfigurationRepository(
                        scope, configRepo, gtfsUserPrefsRepo, transitTypeRepo
                    )
                }

                // Trip plan preferences repository on dataScope over a new local source for store
                // 119.
                118 -> {
                    val scope = component.dataScopeProvider.get()
                    val store = component.tripPlanPreferencesDataStoreProvider.get()
                    val localDataSource = DefaultTripPlanUserPreferencesLocalDataSource(store)
                    DefaultTripPlanUserPreferencesRepository(scope, localDataSource)
                }

                // Reads its folder through dispatcherLanguage, which is the "data_trip_plan"
                // folder (id 74), and runs in appScope. The default TripPlanUserPreferences()
                // serves as serializer default and as corruption replacement.
                119 -> {
                    val storage = component.dispatcherLanguage.get()
                    val scope = component.appScope.get()
                    val default = TripPlanUserPreferences()
                    val serializer = TripPlanUserPreferences.Companion
                    DataStoreFactory.create(
                        DefaultObjectDataStoreSerializer(
                            serializer,
                            serializer, default
                        ), ReplaceFileCorruptionHandler { default },
                        scope = scope, produceFile = { storage.file() }
                    )
                }

                // Measure system from the user (7), revision (23), GTFS preferences (40) and metro
                // info (78) repositories.
                120 -> {
                    val scope = component.dataScopeProvider.get()
                    val userRepo = component.userRepositoryProvider.get()
                    val metroRevisionRepo = component.metroRevisionRepositoryProvider.get()
                    val gtfsUserPrefsRepo = component.gtfsUserPreferencesRepositoryProvider.get()
                    val metroInfoRepo = component.metroInfoRepositoryProvider.get()
                    DefaultMeasureSystemRepository(
                        scope,
                        userRepo,
                        metroRevisionRepo,
                        gtfsUserPrefsRepo,
                        metroInfoRepo
                    )
                }

                // TripPlanHistoryResolver is what fullHistoryTripPlansRepositoryProvider returns;
                // it wraps the shared ItineraryCache in a new ItineraryCacheUtils.
                121 -> {
                    val tripPlanHistoryRepo = component.tripPlanHistoryRepositoryProvider.get()
                    val itineraryRepo = component.itineraryRepositoryProvider.get()
                    val tripPlanPreparer = component.rawItineraryRepositoryProvider.get()
                    val itineraryCacheData = component.itineraryCache.get()
                    val itineraryCacheUtils = ItineraryCacheUtils(itineraryCacheData)
                    TripPlanHistoryResolver(tripPlanHistoryRepo, itineraryRepo, tripPlanPreparer, itineraryCacheUtils)
                }

                // Building this builds the line schedule (123), bicycle real-time (125) and data
                // collection (85) repositories, plus the configuration repository for its remote
                // source and the app configuration (107).
                122 -> {
                    val scope: CoroutineScope = component.dataScopeProvider.get()
                    val configRepo = component.configurationDataSourceProvider.get()
                    val remoteDataSource = ItineraryRealTimeRemoteDataSource(configRepo)
                    val transitLineScheduleRepository = component.arrivalsLineRepositoryProvider.get()
                    val bicycleStopRepo = component.arrivalsBicycleStopRepositoryProvider.get()
                    val gtfsCollectionRepository = component.gtfsDataCollectionRepositoryProvider.get()
                    val requestFactory = component.httpRequestFactory.get()
                    DefaultItineraryRealTimeRepository(
                        scope, remoteDataSource, transitLineScheduleRepository, bicycleStopRepo, gtfsCollectionRepository, requestFactory
                    )
                }

                // Line schedules need the stop schedule cache (124), so that is built first.
                123 -> {
                    val scope = component.dataScopeProvider.get()
                    val remote = TransitLineScheduleRemoteDataSource(component.httpClient.get() as HttpClient)
                    val stopRepo = component.arrivalsStopRepositoryProvider.get()
                    DefaultTransitLineScheduleRepository(scope, remote, stopRepo)
                }

                // Stop schedules are held by TransitStopScheduleCache in dataScope, with a
                // RemoteDataSource built with no arguments.
                124 -> {
                    val scope = component.dataScopeProvider.get()
                    // Initializes the shared HTTP client; the remote data source itself takes no arguments.
                    component.httpClient.get()
                    val remote = RemoteDataSource()
                    TransitStopScheduleCache(scope, remote)
                }

                // Bicycle stop real-time information over a remote source on the shared client, in
                // dataScope.
                125 -> {
                    val scope = component.dataScopeProvider.get()
                    val remote = BicycleStopRealTimeInfoRemoteDataSource(component.httpClient.get() as HttpClient)
                    DefaultBicycleStopRealTimeInfoRepository(scope, remote)
                }

                // Wraps the single session store (127); tripPlanSessionRepositoryProvider hands
                // this out as the TripPlanSessionRepository.
                126 -> {
                    val datastore = component.tripPlanSessionDataStoreProvider.get()
                    PreferencesLocalDataSource(datastore)
                }

                // Preferences store with no migrations or corruption handler; its file comes from
                // the "data_ticketing" folder (128) through dispatcherRealtime, and it runs in
                // appScope.
                127 -> {
                    val appStorage = component.dispatcherRealtime.get()
                    val appScope = component.appScope.get()
                    PreferenceDataStoreFactory.create(
                        scope = appScope,
                        produceFile = { appStorage.file() }
                    )
                }

                // Folder "data_ticketing", read only by id 127.
                128 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    AppStorage(context, "data_ticketing")
                }

                // dataScopeProvider and executorProvider are each read twice, but both are
                // DoubleCheck-wrapped, so the repository and AndroidLocationUpdatesSource share
                // one scope, and the fused client holder and AndroidLocationUpdatesSource share
                // one thread pool.
                129 -> {
                    val appScope = component.dataScopeProvider.get()
                    val deviceLocationSource = component.appPermissionTrackerProvider.get()
                    val fusedLocationClient = component.fusedLocationProviderClientProvider.get()
                    val threadPoolExecutor = component.executorProvider.get()
                    val fusedLocationClientHolder = FusedLocationClientHolder(fusedLocationClient, threadPoolExecutor)
                    val appContextHolder = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    val appScope2 = component.dataScopeProvider.get()
                    val threadPoolExecutor2 = component.executorProvider.get()
                    val androidLocationUpdatesSensorHolder = AndroidLocationUpdatesSource(appContextHolder, appScope2, threadPoolExecutor2)
                    DefaultLocationRepository(
                        appScope,
                        deviceLocationSource,
                        fusedLocationClientHolder,
                        androidLocationUpdatesSensorHolder
                    )
                }

                // Fused location client from Google Play services for the application context.
                130 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as AppContext
                    val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
                    Preconditions.checkNotNullFromProvides(fusedLocationProviderClient)
                    fusedLocationProviderClient
                }

                // A cached thread pool adds threads as needed and reuses idle ones, with no upper
                // bound on their number; the field is scoped, so both location sources in id 129
                // use this one pool.
                131 -> {
                    val service = Executors.newCachedThreadPool(NamedThreadFactory("location-callback"))
                    Preconditions.checkNotNullFromProvides(service)
                    service
                }

                // Remote source from the app configuration (107) and the shared client, plus
                // history (75) and taxi configuration (98). fullTripPlanUtilsProvider is passed as
                // the provider itself, and since it is unwrapped, each get() on it builds a new
                // FullTripPlanUtils.
                132 -> {
                    val appScope = component.dataScopeProvider.get()
                    val dispatcher = Dispatchers.Default
                    Preconditions.checkNotNullFromProvides(dispatcher)
                    val httpRequestFactory = component.httpRequestFactory.get()
                    val httpClient = component.httpClient.get() as HttpClient
                    val remoteDataSource = FullTripPlanRemoteDataSource(httpRequestFactory, httpClient)
                    val itineraryRepository = component.tripPlanHistoryRepositoryProvider.get()
                    val utils = component.fullTripPlanUtilsProvider
                    val taxiConfigRepository = component.taxiConfigRepositoryProvider.get()
                    DefaultFullTripPlansRepository(
                        appScope, dispatcher, remoteDataSource,
                        itineraryRepository, utils, taxiConfigRepository
                    )
                }

                // Built from itinerary entities (80), raw itineraries (82), a new
                // ItineraryDataCollector, the shared ItineraryCache, geocoding (77) and the
                // itinerary bridge (101) inside a new ItineraryEntityConverter.
                133 -> {
                    val itineraryRepository = component.itineraryEntitiesRepositoryProvider.get()
                    val rawTripPlanRepository = component.rawItineraryRepositoryProvider.get()
                    val newItineraryUtils = component.newItineraryUtils()
                    val itineraryCacheUtils = ItineraryCacheUtils(component.itineraryCache.get())
                    val itineraryGeoUtils = ItineraryGeoUtils(component.geocodingRepositoryProvider.get())
                    FullTripPlanUtils(itineraryRepository, rawTripPlanRepository, newItineraryUtils, itineraryCacheUtils, itineraryGeoUtils,
                        com.cytadex.data.tripplan.itinerary.utils.ItineraryEntityConverter(component.itineraryTransitUtilsProvider.get()))
                }

                else -> throw AssertionError(providerId)
            } as T
        }

        /**
         * Builds ids 0 to 99. Branches are listed out of numeric order; when checks them top to
         * bottom and the first match wins, so each id must appear in one branch only.
         */
        @Suppress("UNCHECKED_CAST")
        fun get0(): T = (when (providerId) {
            // Folder "data_gtfs"; the GTFS user preferences file (id 41) lives in it.
            42 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "data_gtfs")

            // Line group repository: appScope, agencies (44), a local source over the database,
            // and the cache factory (47).
            43 -> DefaultTransitLineGroupRepository(component.appScope.get(), component.transitAgencyRepositoryProvider.get(),
                com.cytadex.data.gtfs.transitline.local.TransitLineGroupLocalDataSource(component.gtfsDatabaseProvider.get()),
                component.lineGroupCacheProvider.get())

            // Agencies on appScope from metro data (45) and transit types (46).
            44 -> com.cytadex.data.gtfs.transitagency.DefaultTransitAgencyRepository(component.appScope.get(),
                component.metroDataRepositoryProvider.get(), component.transitTypeRepositoryProvider.get())

            // Metro data: a local source over the database and a remote source on the shared
            // client.
            45 -> com.cytadex.data.gtfs.metrodata.DefaultMetroDataRepository(component.appScope.get(),
                DefaultMetroDataLocalDataSource(component.gtfsDatabaseProvider.get()),
                com.cytadex.data.gtfs.metrodata.remote.MetroDataRemoteDataSource(component.httpClient.get() as HttpClient))

            // Transit types from the context cast to the application class, appScope and metro
            // data (45).
            46 -> com.cytadex.data.gtfs.transittype.DefaultTransitTypeRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), component.metroDataRepositoryProvider.get())

            // Each createConverter call builds a new EntityCache. It also calls
            // newMetroEntitySingleFetcher and newMetroEntityPageFetcher again, so those two belong
            // to one fetcher, while every other collaborator comes from the component's providers.
            // Ids 56, 88, 91, 95 and 97 repeat this body for other entity types, so a change here
            // must be made there too.
            47 -> object: com.cytadex.data.gtfs.utils.GtfsConverterFactory<TransitLineGroupEntity, TransitLineGroup> {
                // The repository calls createConverter with eight callbacks. appScope,
                // configuration (48), revision (23), the migration runner (51) and the shared lock
                // set are read from the component at that call, so they are built then if not
                // already.
                override fun createConverter(entityType: MetroEntityType,
                    localAllFetcher: suspend (String, String, String, String) -> TransitLineGroup?,
                    localIdsFetcher: suspend (String, String, String, Set<String>) -> Collection<TransitLineGroupEntity>,
                    localSaver: suspend (TransitLineGroupEntity) -> TransitLineGroup,
                    remoteFetcher: suspend (String, String, String, MVSyncedEntity) -> TransitLineGroupEntity,
                    localBulkSaver: suspend (Collection<TransitLineGroupEntity>) -> Unit,
                    localDeleter: suspend (TransitLineGroup) -> Unit,
                    shouldMigrate: (com.cytadex.data.gtfs.migration.GtfsMigrationInfo) -> com.cytadex.data.gtfs.migration.DirtyIds?,
                    save: TransitLineGroupEntity.(String) -> TransitLineGroupEntity): com.cytadex.data.gtfs.utils.EntityCache<TransitLineGroupEntity, TransitLineGroup> {
                    // Arguments are positional and must follow the EntityCache constructor
                    // order; the eight callbacks come from the caller in the order createConverter received
                    // them.
                    return com.cytadex.data.gtfs.utils.EntityCache(component.appScope.get(),
                        component.configurationDataSourceProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.gtfsMigrationRunnerProvider.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            // Build info is read twice, once for the repository and once for its remote source;
            // the store is cast to a nullable value type, and the user repository (7) is built
            // first if needed.
            48 -> DefaultConfigurationRepository(component.appScope.get(), AppBuildInfoModule.provideAppBuildInfo(),
                DefaultConfigurationLocalDataSource(component.configurationStoreProvider.get() as MultiProcessDataStores<ConfigurationEntity?>),
                com.cytadex.data.configuration.remote.DefaultConfigurationRemoteDataSource(component.httpClient.get() as HttpClient,
                    AppBuildInfoModule.provideAppBuildInfo()), component.userRepositoryProvider.get())

            // The folder is resolved when this store is built, but storage["configuration"] runs
            // only when DataStore asks for its directory, because it sits inside the returned
            // lambda; the same pattern recurs in the other stores below.
            49 -> app.datastore.create((ConfigurationEntity.adapter as ObjectSerializer<ConfigurationEntity?>).createSerializer(),
                ReplaceFileCorruptionHandler { null }, scope = component.dataScopeProvider.get(),
                produceDirectory = component.configurationStorageProvider.get().let { storage -> { storage["configuration"] } })

            // Folder "data_configuration", read by store 49.
            50 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "data_configuration")

            // Migration runner: a local source over the database and a remote source from the
            // context and the shared client.
            51 -> com.cytadex.data.gtfs.migration.DefaultGtfsMigrationRepository(component.appScope.get(),
                GtfsMigrationLocalDataSource(component.gtfsDatabaseProvider.get()),
                com.cytadex.data.gtfs.migration.remote.GtfsMigrationRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                    component.httpClient.get() as HttpClient))

            // GtfsBridgeImpl on the context and the background dispatcher from AppProvisions.
            52 -> GtfsBridgeImpl(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, AppProvisions.provideBackgroundDispatcher())

            // Favorite stops: context, appScope, a local source over store 54 cast to a nullable
            // value type, GTFS preferences (40) and transit stops (55).
            53 -> DefaultFavoriteStopsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), DefaultFavoriteStopsLocalDataSource(component.favoriteStopsStoreProvider.get() as MultiProcessDataStores<FavoriteStopsEntity?>),
                component.gtfsUserPreferencesRepositoryProvider.get(), component.transitStopRepositoryProvider.get())

            // The third argument maps a metro id to a one-element list holding a
            // FavoriteStopsDataStore with a FavoriteStopsMigrator; no corruption handler is
            // passed, and the directory comes from CacheKeySupplier over the favorites folder (30)
            // rather than a named key.
            54 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                app.datastore.create((FavoriteStopsEntity.CODER as ObjectSerializer<FavoriteStopsEntity?>).createSerializer(),
                    null, { metroId -> listOf(FavoriteStopsDataStore(context, FavoriteStopsMigrator(context), metroId)) },
                    component.dataScopeProvider.get(), CacheKeySupplier(component.favoriteLocationsStorageProvider.get(), 0))
            }

            // Transit stops: appScope, a database holder, transit types (46) and the stop cache
            // factory (56).
            55 -> com.cytadex.data.gtfs.transitstop.DefaultTransitStopRepository(component.appScope.get(),
                gtfs.GtfsDatabaseHolder(component.gtfsDatabaseProvider.get()), component.transitTypeRepositoryProvider.get(),
                component.stopCacheProvider.get())

            // Same body as id 47, for transit stops.
            56 -> object: com.cytadex.data.gtfs.utils.GtfsConverterFactory<TransitStopEntity, TransitStop> {
                override fun createConverter(entityType: MetroEntityType,
                    localAllFetcher: suspend (String, String, String, String) -> TransitStop?,
                    localIdsFetcher: suspend (String, String, String, Set<String>) -> Collection<TransitStopEntity>,
                    localSaver: suspend (TransitStopEntity) -> TransitStop,
                    remoteFetcher: suspend (String, String, String, MVSyncedEntity) -> TransitStopEntity,
                    localBulkSaver: suspend (Collection<TransitStopEntity>) -> Unit,
                    localDeleter: suspend (TransitStop) -> Unit,
                    shouldMigrate: (com.cytadex.data.gtfs.migration.GtfsMigrationInfo) -> com.cytadex.data.gtfs.migration.DirtyIds?,
                    save: TransitStopEntity.(String) -> TransitStopEntity): com.cytadex.data.gtfs.utils.EntityCache<TransitStopEntity, TransitStop> {
                    return com.cytadex.data.gtfs.utils.EntityCache(component.appScope.get(),
                        component.configurationDataSourceProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.gtfsMigrationRunnerProvider.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            // Favorite routes: context, appScope, a local source over store 58, GTFS preferences
            // (40) and transit stops (55).
            57 -> DefaultFavoriteRoutesRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), DefaultFavoriteRoutesLocalDataSource(component.favoriteRoutesStoreProvider.get()),
                component.gtfsUserPreferencesRepositoryProvider.get(), component.transitStopRepositoryProvider.get())

            // For each metro id, one FavoriteRoutesDataStore migration over a RouteMigrator; no
            // corruption handler; directory under the key favorite_routes.
            58 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                app.datastore.create((FavoriteRoutesEntity.CODER as ObjectSerializer<FavoriteRoutesEntity?>).createSerializer(), null,
                    { metroId -> listOf(FavoriteRoutesDataStore(context,
                        RouteMigrator(context), metroId)) }, component.dataScopeProvider.get(),
                    component.favoriteLocationsStorageProvider.get().let { storage -> { storage["favorite_routes"] } })
            }

            // A public repository over the internal one from id 60.
            59 -> com.cytadex.data.favorites.frequentlinegroups.DefaultFrequentLineGroupsRepository(component.frequentLineGroupsLocalDataSourceProvider.get())

            // Builds a DefaultFrequentLineGroupsLocalDataSource over store 61 and joins it with
            // GTFS preferences (40) and line groups (43).
            60 -> DefaultInternalFrequentLineGroupsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), DefaultFrequentLineGroupsLocalDataSource(component.frequentLineGroupsStoreProvider.get() as MultiProcessDataStores<FrequentLineGroupsEntity?>),
                component.gtfsUserPreferencesRepositoryProvider.get(), component.transitLineGroupRepositoryProvider.get())

            // Unlike the neighbouring favorites stores, the migration argument is a ContextLambda
            // over the context, and the directory lambda calls storage.read rather than the index
            // operator.
            61 -> {
                val localStorage = FrequentLineGroupsEntity.CODER
                app.datastore.create((localStorage as ObjectSerializer<FrequentLineGroupsEntity?>).createSerializer(), null,
                    ContextLambda(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, 11),
                    component.dataScopeProvider.get(), component.favoriteLocationsStorageProvider.get().let { storage -> { storage.read("frequent_line_groups") } })
            }

            // Each create() builds a new FrequentLineGroupsWorker with the shared internal
            // repository (60).
            62 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return FrequentLineGroupsWorker(appContext, params,
                        component.frequentLineGroupsLocalDataSourceProvider.get())
                }
            }

            // Each create() builds a new JobMaintenanceWorker with the single JobManager (64).
            63 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return JobMaintenanceWorker(appContext, params, component.jobManagerProvider.get())
                }
            }

            // ImmutableSet.of keeps argument order, so the runner receives the GTFS maintenance
            // job before the service-alerts job. The workers in ids 63 and 68 both obtain this
            // runner through component.jobManagerProvider when they are created.
            64 -> JobManager(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                ImmutableSet.of(
                    com.cytadex.data.gtfs.utils.GtfsCleanerJob(component.gtfsDatabaseProvider.get()),
                    com.cytadex.data.dordenex.DordeNexCleanerJob(
                        DordeNexLocalDataSource(component.jobRegistryStoreProvider.get()),
                        TwitterFeedsLocalDataSource(component.jobResultsStoreProvider.get()))))

            // Each create() builds a new JobWorker with the same JobManager as id 63.
            68 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return JobWorker(appContext, params, component.jobManagerProvider.get())
                }
            }

            // dordeNexStorage backs ids 65 and 67, which must resolve to different files.
            66 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "data_service_alerts")

            // Store under the key service_alerts_metadata in the "data_service_alerts" folder; a
            // corrupt file is replaced by null.
            67 -> {
                val localStorage = DordeNexMetadata.SERIALIZER
                app.datastore.create((localStorage as ObjectSerializer<DordeNexMetadata?>).createSerializer(), ReplaceFileCorruptionHandler { null },
                    scope = component.dataScopeProvider.get(), produceDirectory = component.jobsStorageProvider.get().let { storage -> { storage["service_alerts_metadata"] } })
            }

            // Same folder under the key service_alerts; the DordeNexCleanerJob in id 64 reads this
            // store together with id 67.
            65 -> {
                val localStorage = DordeNexData.serializer
                app.datastore.create((localStorage as ObjectSerializer<DordeNexData?>).createSerializer(),
                    ReplaceFileCorruptionHandler { null }, scope = component.dataScopeProvider.get(),
                    produceDirectory = component.jobsStorageProvider.get().let { storage -> { storage["service_alerts"] } })
            }

            // Copies getIconIdMappings() into a MutableScatterMap sized to the set. The set has
            // already dropped repeated identical pairs; if two pairs shared a key with different
            // values, the later one in iteration order would overwrite the earlier.
            70 -> {
                val entries = getIconIdMappings()
                val map = androidx.collection.MutableScatterMap<Any?, Any?>(entries.size)
                for (pair in entries as ImmutableSet<Pair<Any?, Any?>>) {
                    map[pair.first] = pair.second
                }
                map
            }

            // Contexts.getApplication resolves the Application from the module's context. The
            // three extension factories go into a setOf, whose order ImmutableSet.copyOf keeps.
            69 -> {
                val application = dagger.hilt.android.internal.Contexts.getApplication(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>)
                val extensionFactories = setOf<AppExtension.Factory<out AppExtension>>(DefaultAppExtension.Factory(),
                    SecondaryAppExtension.Factory(),
                    AdditionalAppExtension.Factory())
                Preconditions.checkNotNullFromProvides(extensionFactories)
                MarketingAnalyticsManager(application, ImmutableSet.copyOf(extensionFactories))
            }

            // Preferences file latest_trip_plan.preferences_pb in "data_trip_plan", with no
            // migrations or corruption handler.
            73 -> PreferenceDataStoreFactory.create(scope = component.dataScopeProvider.get(),
                produceFile = component.latestTripPlanStorageProvider.get().let { storage -> { storage["latest_trip_plan.preferences_pb"] } })

            // Building this builds the full history resolver (121) and the itineraries repository
            // (79), along with their chains.
            72 -> DefaultLatestItineraryRepository(component.appScope.get(),
                DefaultLatestItineraryLocalDataStore(component.latestTripPlanDataStoreProvider.get()),
                component.fullHistoryTripPlansRepositoryProvider.get(), component.itineraryRepositoryProvider.get())

            // Metro languages: a database holder and a remote source on the shared client.
            71 -> com.cytadex.data.gtfs.metrolanguage.DefaultMetroLanguageRepository(component.appScope.get(),
                MetroLanguageLocalDataSource(component.gtfsDatabaseProvider.get()),
                com.cytadex.data.gtfs.metrolanguage.remote.MetroLanguageRemoteDataSource(component.httpClient.get() as HttpClient))

            // The same defaultValue serves as the serializer default and as the corruption
            // replacement. A missing file and an unreadable one both read as LocalTripHistory
            // with an empty list.
            76 -> {
                val defaultValue = TripPlanHistoryEntity(emptyList())
                val fileStorage = TripPlanHistoryEntity.Companion
                DataStoreFactory.create(DefaultObjectDataStoreSerializer(fileStorage, fileStorage, defaultValue),
                    ReplaceFileCorruptionHandler { defaultValue }, scope = component.dataScopeProvider.get(),
                    produceFile = component.latestTripPlanStorageProvider.get().let { storage -> { storage["history_trip_plans"] } })
            }

            // Both remote sources get the background dispatcher; only the forward one also takes
            // revision (23), GTFS preferences (40) and metro info (78).
            77 -> DefaultGeocodingRepository(component.appScope.get(),
                com.cytadex.data.geo.remote.DefaultForwardGeocodingRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                    AppProvisions.provideBackgroundDispatcher(), component.metroRevisionRepositoryProvider.get(),
                    component.gtfsUserPreferencesRepositoryProvider.get(), component.metroInfoRepositoryProvider.get()),
                com.cytadex.data.geo.remote.DefaultReverseGeocodingRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                    AppProvisions.provideBackgroundDispatcher()))

            // Metro info on appScope from metro data (45).
            78 -> com.cytadex.data.gtfs.metroinfo.DefaultMetroInfoRepository(component.appScope.get(), component.metroDataRepositoryProvider.get())

            // newItineraryUtils() is called each time this binding is built, and the itinerary bridge
            // is wrapped in ItineraryEntityConverter before the repository receives it.
            79 -> com.cytadex.data.tripplan.itinerary.DefaultItinerariesRepository(component.itineraryEntitiesRepositoryProvider.get(),
                component.rawItineraryRepositoryProvider.get(), component.newItineraryUtils(),
                com.cytadex.data.tripplan.itinerary.utils.ItineraryEntityConverter(component.itineraryTransitUtilsProvider.get()))

            // Itinerary entities repository over a local source for store 81.
            80 -> com.cytadex.data.tripplan.itinerary.DefaultItineraryEntitiesRepository(
                DefaultItineraryEntitiesLocalDataSource(component.itinerariesStoreProvider.get()))

            // Itineraries store whose directory comes from CacheKeySupplier over the
            // "data_trip_plan" folder; a corrupt file is replaced by null.
            81 -> app.datastore.create((ItineraryEntities.Companion as ObjectSerializer<ItineraryEntities?>).createSerializer(),
                ReplaceFileCorruptionHandler { null },
                scope = component.dataScopeProvider.get(), produceDirectory = CacheKeySupplier(component.latestTripPlanStorageProvider.get(), 1))

            // Raw itinerary repository over the local source from id 83.
            82 -> com.cytadex.data.tripplan.raw.DefaultRawItineraryEntitiesRepository(component.rawItineraryLocalDataSourceProvider.get())

            // Local source over the raw itineraries store (84).
            83 -> DefaultRawItineraryEntitiesLocalDataSource(component.rawItinerariesStoreProvider.get())

            // Raw itineraries under the key raw_itinerary_entities; a corrupt file is replaced by
            // null.
            84 -> app.datastore.create((RawItineraryEntities.ADAPTER as ObjectSerializer<RawItineraryEntities?>).createSerializer(),
                ReplaceFileCorruptionHandler { null }, scope = component.dataScopeProvider.get(),
                produceDirectory = component.latestTripPlanStorageProvider.get().let { storage -> { storage["raw_itinerary_entities"] } })

            // Arguments are positional, so their order must match the repository constructor.
            85 -> com.cytadex.data.gtfs.collection.DefaultGtfsDataCollectionRepository(component.metroRevisionRepositoryProvider.get(),
                component.gtfsUserPreferencesRepositoryProvider.get(), component.bicycleStopRepositoryProvider.get(),
                component.transitTypeRepositoryProvider.get(), component.transitAgencyRepositoryProvider.get(),
                component.transitLineGroupRepositoryProvider.get(), component.transitLineRepositoryProvider.get(),
                component.transitPatternRepositoryProvider.get(), component.fullTransitPatternRepositoryProvider.get(),
                component.transitStopRepositoryProvider.get(), component.fullTransitStopRepositoryProvider.get(),
                component.shapeRepositoryProvider.get(), component.shapeSegmentRepositoryProvider.get())

            // Folder "dataCore", read as dataStorage by id 11.
            12 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "dataCore")

            // CoroutineContext.plus keeps the right-hand element for a repeated key. The
            // dispatcher therefore replaces any dispatcher already present in SupervisorJob(). Ids 3 and
            // 13 build scopes that differ only in that dispatcher.
            13 -> {
                val dispatcher = AppProvisions.provideBackgroundDispatcher()
                // SupervisorJob lets one child coroutine fail without cancelling the scope or its
                // sibling coroutines.
                CoroutineScope(SupervisorJob() + dispatcher)
            }

            // Installation local source over the preferences store (11).
            10 -> DefaultInstallationDataLocalDataSource(component.installationPreferencesProvider.get())

            11 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                // DataStore runs migrations in list order before the first read returns.
                // InstallationIdMigration therefore always runs before UniqueBrazeIdMigration.
                PreferenceDataStoreFactory.create(null, listOf(InstallationIdMigration(context),
                    UniqueBrazeIdMigration(context)), component.dataScopeProvider.get(),
                    component.dataStorage.get().let { storage -> { storage["installation.preferences_pb"] } })
            }

            // Each create() reads eight dependencies from the component; all are scoped, so after
            // the first worker they return the cached objects rather than new ones.
            0 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return FavoritesSnapshotWorker(appContext, params,
                        component.kinesisClientProvider.get() as KinesisManager,
                        component.userRepositoryProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.favoriteLocationsRepositoryProvider.get(), component.favoriteLineGroupsRepositoryProvider.get(),
                        component.favoriteStopsRepositoryProvider.get(), component.favoriteRoutesRepositoryProvider.get(),
                        component.frequentLineGroupsRepositoryProvider.get())
                }
            }

            // KinesisManager takes the "aws" folder (2), appScope, Dispatchers.Default and the
            // background dispatcher, the AWS credentials provider (4) and the Kinesis
            // configuration (36); its context comes through getViewPagerCallback.
            1 -> {
                val context = AppProvisions.provideContext(getViewPagerCallback(component))
                val storage = component.storageProvider.get()
                val scope = component.appScope.get()
                val dispatcher = Dispatchers.Default
                Preconditions.checkNotNullFromProvides(dispatcher)
                KinesisManager(context, storage, scope, dispatcher,
                    AppProvisions.provideBackgroundDispatcher(), component.awsCredentialsProvider.get(),
                    component.kinesisConfigProvider.get())
            }

            // Folder "aws", with its context obtained through getViewPagerCallback like id 1.
            2 -> AppStorage(AppProvisions.provideContext(getViewPagerCallback(component)), "aws")

            // Same construction as id 13, but with the dispatcher Dispatchers.Default instead of the background
            // dispatcher.
            3 -> {
                // Dispatchers.Default is never null, so checkNotNullFromProvides always passes
                // here.
                val dispatcher = Dispatchers.Default
                Preconditions.checkNotNullFromProvides(dispatcher)
                CoroutineScope(SupervisorJob() + dispatcher)
            }

            // Folder "data_trip_plan", shared by stores 73, 76, 81, 84 and 119.
            74 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "data_trip_plan")

            // History repository over a local source for store 76 and geocoding (77).
            75 -> com.cytadex.data.tripplan.history.DefaultHistoryTripPlansRepository(
                DefaultHistoryTripPlansLocalDataSource(component.tripPlanHistoryDataStoreProvider.get()),
                component.geocodingRepositoryProvider.get())

            // The Security Token Service client uses anonymous credentials and is set to the
            // EU_WEST_1 region before it is passed in; the credentials provider also takes the
            // shared client, appScope, the auth provider (25), the Kinesis configuration (36) and
            // the credentials store (37).
            4 -> CytadexAwsCredentialsProvider(component.httpClient.get() as HttpClient, component.appScope.get(),
                component.authProvider.get(), component.kinesisConfigProvider.get(), component.awsCredentialsStoreProvider.get(),
                AWSSecurityTokenServiceClient(AnonymousAWSCredentials()).also {
                    it.setRegion(Region.getRegion(Regions.EU_WEST_1))
                })

            // HTTP client on the OkHttp engine; building it builds the headers provider (6), the
            // auth provider (25) and the call exception handler (26). Optional.of throws on null,
            // but both wrapped values are non-null here.
            5 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                val appHeadersProvider = component.appHeadersProvider.get()
                val authProvider = component.authProvider.get()
                // HttpClientConfigurator is applied to the client configuration first, then
                // defaultRequest is added. Ktor runs the defaultRequest block for each request, so
                // a new AppBackendHostProvider is built and getHost() is read on every request.
                HttpClient(OkHttp) {
                    com.cytadex.core.network.HttpClientConfigurator(
                        Optional.of(component.appCallExceptionHandlerProvider.get()), Optional.of(com.cytadex.app.request.AppBackendHostProvider(context)),
                        appHeadersProvider, authProvider, context).invoke(this)
                    // Relative paths (V4/...) are the app server's, at the server_host setting.
                    defaultRequest { url(com.cytadex.app.request.AppBackendHostProvider(context).getHost()) }
                }
            }

            // Passes the user and revision fields as providers, which the headers provider can
            // resolve later.
            6 -> com.cytadex.app.request.AppRequestHeadersProvider(AppBuildInfoModule.provideAppBuildInfo(),
                component.userRepositoryProvider, component.metroRevisionRepositoryProvider)

            // User repository: context, appScope, the environment holder, installation (9) and
            // auth (14) repositories, build info, and the local (19) and remote (22) user sources.
            7 -> DefaultUserRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, component.appScope.get(),
                component.clientInfo.get(), component.installationRepositoryProvider.get(), component.authRepositoryProvider.get(),
                AppBuildInfoModule.provideAppBuildInfo(), component.userLocalDataSourceProvider.get(), component.userRemoteDataSourceProvider.get())

            // Environment holder with no dependencies.
            8 -> DefaultEnvironmentHolder()

            // Installation repository on appScope over the local source (10).
            9 -> DefaultInstallationDataRepository(component.appScope.get(), component.installationLocalDataSourceProvider.get())

            // Auth repository over the local (15) and remote (18) sources.
            14 -> com.cytadex.data.auth.DefaultAuthRepository(component.authLocalDataSourceProvider.get(), component.authRemoteDataSourceProvider.get())

            // The store is cast to a nullable value type before the local source receives it.
            15 -> com.cytadex.data.auth.local.DefaultAuthLocalDataSource(component.authDataStoreProvider.get() as DataStore<AuthenticationInfo?>)

            // The encryption serializer wraps the plain AuthenticationInfo serializer, so the file
            // holds encrypted bytes.
            16 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                DataStoreFactory.create(EncryptionDataStoreSerializer(context,
                    (AuthenticationInfo.CODER as ObjectSerializer<AuthenticationInfo?>).createSerializer()), null,
                    listOf(com.cytadex.data.auth.AuthenticationInfoSerializer(context)),
                    component.dataScopeProvider.get(), component.authStorageProvider.get().let { storage -> { storage["authentication_info"] } })
            }

            // Folder "auth".
            17 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "auth")

            // No arguments.
            18 -> com.cytadex.data.auth.remote.DefaultAuthRemoteDataSource()

            // User local source over store 20, cast to a nullable value type.
            19 -> DefaultUserLocalDataSource(component.userDataStoreProvider.get() as DataStore<LocalUserEntity?>)

            // No corruption handler; the file is "user" in the "user" folder.
            20 -> {
                val fileStorage = LocalUserEntity.CODER as ObjectSerializer<LocalUserEntity?>
                // The second migration, UserTokenDataMigration(httpClient), is left out: the first
                // commit holds no class for it and nothing says what it migrates (see README).
                DataStoreFactory.create(fileStorage.createSerializer(), null,
                    listOf(com.cytadex.data.user.migrations.UserDataMigration(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>)),
                    component.dataScopeProvider.get(), component.userStorageProvider.get().let { storage -> { storage["user"] } })
            }

            // Folder "user".
            21 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "user")

            // User remote source on the context and the shared client.
            22 -> com.cytadex.data.user.remote.DefaultUserRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.httpClient.get() as HttpClient)

            // Revision repository: a local source over the database and a remote source on the
            // shared client.
            23 -> com.cytadex.data.gtfs.metrorevision.DefaultMetroRevisionInfoRepository(component.appScope.get(),
                MetroRevisionLocalDataSource(component.gtfsDatabaseProvider.get()),
                com.cytadex.data.gtfs.metrorevision.remote.MetroRevisionRemoteDataSource(component.httpClient.get() as HttpClient))

            // Fixed pool of five threads: at most five queries on this database run at once, and
            // further ones wait in the pool's queue. AUTOMATIC lets Room use write-ahead logging
            // except on low-RAM devices. If no migration path exists between the stored and the
            // current schema version, Room drops and recreates the tables instead of failing to
            // open, and stored GTFS rows are lost. Passing true drops every table in the file, not
            // only those Room manages. addTypeConverter hands Room this PolylineConverter
            // instance to use instead of one it creates itself.
            24 -> Room.databaseBuilder(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, GtfsDatabase::class.java, "gtfs")
                .setQueryExecutor(Executors.newFixedThreadPool(5, GtfsThreadFactory()))
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .fallbackToDestructiveMigration(true)
                .addTypeConverter(PolylineConverter())
                .build()

            // Auth provider over the auth repository (14).
            25 -> com.cytadex.data.auth.provider.DefaultAuthProvider(component.authRepositoryProvider.get())

            // The handler keeps ids 27 and 35 as unwrapped providers, so each get() on them builds
            // a fresh reporter.
            26 -> com.cytadex.app.request.AppCallRequestExceptionHandler(component.exceptionReporterProvider,
                component.crashReporterProvider)

            // Takes the user repository and the analytics reporter as providers, but builds the
            // favorite locations repository (28) and the analytics record factory (31) at once.
            27 -> com.cytadex.app.request.UserRequestExceptionHandler(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.userRepositoryProvider, component.favoriteLocationsRepositoryProvider.get(),
                component.analyticsRecordBuilderProvider.get(), component.analyticsReporterProvider)

            // Favorite locations: context, appScope and a local source over store 29.
            28 -> DefaultFavoriteLocationsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), DefaultFavoriteLocationsLocalDataSource(component.favoriteLocationsStoreProvider.get()))

            // For each metro id, one FavoriteLocationsDataStore migration over a LocationMigrator;
            // no corruption handler; directory under the key favorite_locations.
            29 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                app.datastore.create((FavoriteLocationsEntity.CODER as ObjectSerializer<FavoriteLocationsEntity?>).createSerializer(), null,
                    { metroId -> listOf(FavoriteLocationsDataStore(context, LocationMigrator(context), metroId)) }, component.dataScopeProvider.get(),
                    component.favoriteLocationsStorageProvider.get().let { storage -> { storage["favorite_locations"] } })
            }

            // Folder "data_favorites".
            30 -> AppStorage(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>, "data_favorites")

            // Reads the private "kinesis_constants" preferences each time this branch runs.
            32 -> AnalyticsConstants.Companion.fromPreferences((ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>)
            .getSharedPreferences("kinesis_constants", Context.MODE_PRIVATE))

            // Each run asks LocationPermissionHelper for its permission-aware source and wraps it
            // with asProvider().
            33 -> com.cytadex.location.LocationPermissionHelper.get(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>)
            .getPermissionAwareLowAccuracyRareUpdates().asProvider()

            // The factory reads nothing when built; each create() builds an AnalyticsRecord with
            // appScope and the unwrapped providers 32 and 33.
            31 -> object: com.cytadex.core.analytics.model.AnalyticsRecordFactory {
                override fun create(appContext: Context, flowKey: AnalyticsFlowKey): AnalyticsRecord {
                    return AnalyticsRecord(appContext, flowKey, component.appScope.get(),
                        component.analyticsContextProvider, component.analyticsSessionProvider)
                }
            }

            // Takes the revision repository (23) and the record factory (31) as instances, and the
            // analytics reporter as a provider.
            35 -> com.cytadex.app.request.MetroRevisionRequestExceptionHandler(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.metroRevisionRepositoryProvider.get(), component.analyticsRecordBuilderProvider.get(), component.analyticsReporterProvider)

            // Reporter over KinesisManager, cast from the DelegateFactory result.
            34 -> KinesisAnalyticsReporter(component.kinesisClientProvider.get() as KinesisManager)

            // Kinesis configuration from installation data, build info, the environment holder and
            // the user repository.
            36 -> BaseAppKinesisConfigProvider(component.installationRepositoryProvider.get(), AppBuildInfoModule.provideAppBuildInfo(),
                component.clientInfo.get(), component.userRepositoryProvider.get())

            // Encrypted credentials file "credentials" in the "aws" folder; no corruption handler
            // and no migrations.
            37 -> DataStoreFactory.create(EncryptionDataStoreSerializer(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                (com.cytadex.core.aws.credentials.AwsCredentialsData.Companion as ObjectSerializer<StoredAwsCredentials?>).createSerializer()),
                scope = component.dataScopeProvider.get(), produceFile = component.storageProvider.get().let { storage -> { storage["credentials"] } })

            // Favorite line groups: context, appScope, a local source over store 39 cast to a
            // nullable value type, GTFS preferences (40) and line groups (43).
            38 -> DefaultFavoriteLineGroupsRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), DefaultFavoriteLineGroupsLocalDataSource(component.favoriteLineGroupsStoreProvider.get() as MultiProcessDataStores<FavoriteLineGroupsEntity?>),
                component.gtfsUserPreferencesRepositoryProvider.get(), component.transitLineGroupRepositoryProvider.get())

            // For each metro id, one FavoriteLineGroupsDataStore migration over a
            // LineGroupMigrator; no corruption handler; directory under the key
            // favorite_line_groups.
            39 -> {
                val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>
                app.datastore.create((FavoriteLineGroupsEntity.CODER as ObjectSerializer<FavoriteLineGroupsEntity?>).createSerializer(), null,
                    { metroId -> listOf(FavoriteLineGroupsDataStore(context, LineGroupMigrator(context), metroId)) },
                    component.dataScopeProvider.get(),
                    component.favoriteLocationsStorageProvider.get().let { storage -> { storage["favorite_line_groups"] } })
            }

            // GTFS user preferences repository over a local source for store 41.
            40 -> com.cytadex.data.gtfs.userpreferences.DefaultGtfsUserPreferencesRepository(
                com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource(component.gtfsUserPreferencesDataStoreProvider.get()))

            // Preferences file gtfs_user_preferences.preferences_pb in "data_gtfs".
            41 -> PreferenceDataStoreFactory.create(scope = component.dataScopeProvider.get(),
                produceFile = component.gtfsUserPreferencesStorageProvider.get().let { storage -> { storage["gtfs_user_preferences.preferences_pb"] } })

            // Bicycle stops: appScope, providers (87), a database source and the cache factory
            // (88).
            86 -> DefaultBicycleStopRepository(component.appScope.get(), component.bicycleProviderRepositoryProvider.get(),
                BicycleStopLocalDataSource(component.gtfsDatabaseProvider.get()), component.bicycleStopCacheProvider.get())

            // Bicycle providers on appScope from metro data (45).
            87 -> com.cytadex.data.gtfs.bicycleprovider.DefaultBicycleProviderRepository(component.appScope.get(),
                component.metroDataRepositoryProvider.get())

            // Same body as id 47, for bicycle stops.
            88 -> object: com.cytadex.data.gtfs.utils.GtfsConverterFactory<BicycleStopEntity, BicycleStop> {
                override fun createConverter(entityType: MetroEntityType,
                    localAllFetcher: suspend (String, String, String, String) -> BicycleStop?,
                    localIdsFetcher: suspend (String, String, String, Set<String>) -> Collection<BicycleStopEntity>,
                    localSaver: suspend (BicycleStopEntity) -> BicycleStop,
                    remoteFetcher: suspend (String, String, String, MVSyncedEntity) -> BicycleStopEntity,
                    localBulkSaver: suspend (Collection<BicycleStopEntity>) -> Unit,
                    localDeleter: suspend (BicycleStop) -> Unit,
                    shouldMigrate: (com.cytadex.data.gtfs.migration.GtfsMigrationInfo) -> com.cytadex.data.gtfs.migration.DirtyIds?,
                    save: BicycleStopEntity.(String) -> BicycleStopEntity): com.cytadex.data.gtfs.utils.EntityCache<BicycleStopEntity, BicycleStop> {
                    return com.cytadex.data.gtfs.utils.EntityCache(component.appScope.get(),
                        component.configurationDataSourceProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.gtfsMigrationRunnerProvider.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            // Transit lines come from the line group repository (43) alone.
            89 -> com.cytadex.data.gtfs.transitline.DefaultTransitLineRepository(component.transitLineGroupRepositoryProvider.get())

            // Transit patterns: appScope, a pattern database source and the cache factory (91).
            90 -> com.cytadex.data.gtfs.transitpattern.DefaultTransitPatternRepository(component.appScope.get(),
                transit.patterns.TransitPatternDatabase(component.gtfsDatabaseProvider.get()), component.transitPatternCacheProvider.get())

            // Same body as id 47, for transit patterns.
            91 -> object: com.cytadex.data.gtfs.utils.GtfsConverterFactory<TransitPatternEntity, TransitPattern> {
                override fun createConverter(entityType: MetroEntityType,
                    localAllFetcher: suspend (String, String, String, String) -> TransitPattern?,
                    localIdsFetcher: suspend (String, String, String, Set<String>) -> Collection<TransitPatternEntity>,
                    localSaver: suspend (TransitPatternEntity) -> TransitPattern,
                    remoteFetcher: suspend (String, String, String, MVSyncedEntity) -> TransitPatternEntity,
                    localBulkSaver: suspend (Collection<TransitPatternEntity>) -> Unit,
                    localDeleter: suspend (TransitPattern) -> Unit,
                    shouldMigrate: (com.cytadex.data.gtfs.migration.GtfsMigrationInfo) -> com.cytadex.data.gtfs.migration.DirtyIds?,
                    save: TransitPatternEntity.(String) -> TransitPatternEntity): com.cytadex.data.gtfs.utils.EntityCache<TransitPatternEntity, TransitPattern> {
                    return com.cytadex.data.gtfs.utils.EntityCache(component.appScope.get(),
                        component.configurationDataSourceProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.gtfsMigrationRunnerProvider.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            // Full patterns join patterns (90) with stops (55).
            92 -> DefaultFullTransitPatternRepository(component.appScope.get(), component.transitPatternRepositoryProvider.get(),
                component.transitStopRepositoryProvider.get())

            // Full stops join stops (55) with lines (89).
            93 -> DefaultFullTransitStopRepository(component.appScope.get(), component.transitStopRepositoryProvider.get(),
                component.transitLineRepositoryProvider.get())

            // Shapes: appScope, a database holder and the cache factory (95).
            94 -> DefaultShapeRepository(component.appScope.get(), gtfs.shapes.GtfsDatabaseHolder(component.gtfsDatabaseProvider.get()),
                component.shapeCacheProvider.get())

            // Same body as id 47, for shapes.
            95 -> object: com.cytadex.data.gtfs.utils.GtfsConverterFactory<ShapeEntity, Shape> {
                override fun createConverter(entityType: MetroEntityType,
                    localAllFetcher: suspend (String, String, String, String) -> Shape?,
                    localIdsFetcher: suspend (String, String, String, Set<String>) -> Collection<ShapeEntity>,
                    localSaver: suspend (ShapeEntity) -> Shape,
                    remoteFetcher: suspend (String, String, String, MVSyncedEntity) -> ShapeEntity,
                    localBulkSaver: suspend (Collection<ShapeEntity>) -> Unit,
                    localDeleter: suspend (Shape) -> Unit,
                    shouldMigrate: (com.cytadex.data.gtfs.migration.GtfsMigrationInfo) -> com.cytadex.data.gtfs.migration.DirtyIds?,
                    save: ShapeEntity.(String) -> ShapeEntity): com.cytadex.data.gtfs.utils.EntityCache<ShapeEntity, Shape> {
                    return com.cytadex.data.gtfs.utils.EntityCache(component.appScope.get(),
                        component.configurationDataSourceProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.gtfsMigrationRunnerProvider.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            // Shape segments: appScope, a GtfsShapeSource over the database and the cache factory
            // (97).
            96 -> DefaultShapeSegmentRepository(component.appScope.get(),
                app.gtfs.shapes.GtfsShapeSource(component.gtfsDatabaseProvider.get()), component.shapeSegmentCacheProvider.get())

            // Same body as id 47, for shape segments.
            97 -> object: com.cytadex.data.gtfs.utils.GtfsConverterFactory<ShapeSegmentEntity, ShapeSegment> {
                override fun createConverter(entityType: MetroEntityType,
                    localAllFetcher: suspend (String, String, String, String) -> ShapeSegment?,
                    localIdsFetcher: suspend (String, String, String, Set<String>) -> Collection<ShapeSegmentEntity>,
                    localSaver: suspend (ShapeSegmentEntity) -> ShapeSegment,
                    remoteFetcher: suspend (String, String, String, MVSyncedEntity) -> ShapeSegmentEntity,
                    localBulkSaver: suspend (Collection<ShapeSegmentEntity>) -> Unit,
                    localDeleter: suspend (ShapeSegment) -> Unit,
                    shouldMigrate: (com.cytadex.data.gtfs.migration.GtfsMigrationInfo) -> com.cytadex.data.gtfs.migration.DirtyIds?,
                    save: ShapeSegmentEntity.(String) -> ShapeSegmentEntity): com.cytadex.data.gtfs.utils.EntityCache<ShapeSegmentEntity, ShapeSegment> {
                    return com.cytadex.data.gtfs.utils.EntityCache(component.appScope.get(),
                        component.configurationDataSourceProvider.get(), component.metroRevisionRepositoryProvider.get(),
                        component.gtfsMigrationRunnerProvider.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            // Taxi configuration store under the key taxi_configuration in folder 100; a corrupt
            // file is replaced by null.
            99 -> {
                val fileStorage = com.cytadex.data.taxiconfig.model.TaxiConfiguration.Companion
                app.datastore.create((fileStorage as ObjectSerializer<TaxiConfiguration?>).createSerializer(),
                    ReplaceFileCorruptionHandler { null }, scope = component.dataScopeProvider.get(),
                    produceDirectory = component.taxiConfigStorageProvider.get().let { storage -> { storage["taxi_configuration"] } })
            }

            // Taxi configuration: context, appScope, configuration (48), build info, a local
            // source over store 99 and a remote source on the shared client.
            98 -> com.cytadex.data.taxiconfig.DefaultTaxiConfigurationRepository(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                component.appScope.get(), component.configurationDataSourceProvider.get(), AppBuildInfoModule.provideAppBuildInfo(),
                DefaultTaxiConfigurationLocalDataSource(component.taxiConfigStoreProvider.get()),
                com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule) as CytadexApplication<*, *, *>,
                    AppBuildInfoModule.provideAppBuildInfo(), component.httpClient.get() as HttpClient))

            else -> throw AssertionError(providerId)
        }) as T
    }

    /**
     * getIconIdMappings builds a new set on every call; id 70 calls it once per component, as its
     * field is DoubleCheck-wrapped.
     */
    companion object {
// Pairs of image key (resource name or client image id) and the local drawable resource.
@JvmStatic
fun getIconIdMappings(): ImmutableSet<Pair<String, Int>> = ImmutableSet.builderWithExpectedSize<Pair<String, Int>>(3)
.apply {
// Each setOf keeps insertion order and drops repeats, and the ImmutableSet builder keeps the first
// occurrence and ignores later equal pairs, so the "bicycle_background" and "bicycle_icon" pairs
// repeated in the third group add nothing. The expected size of 3 is only a sizing hint; the
// builder grows past it. checkNotNull returns each set unchanged.
addAll(
setOf(
// common
"bicycle_background" to R.drawable.mvf_bicycle_background,
"bicycle_icon" to R.drawable.mvf_bicycle_icon,
"-1000007" to R.drawable.mvf_bicycle_background,
"-1000008" to R.drawable.mvf_bicycle_icon
).also { Preconditions.checkNotNull(it) }
)
// Carpool logos, each registered under a name and under a numeric string, both pointing to the
// same drawable.
addAll(
setOf(
// carpooling
"img_cytadex_carpool_service_logo" to R.drawable.img_cytadex_carpool_service_logo,
"waze_carpool_service_logo" to R.drawable.waze_carpool_service_logo,
"klaxit_carpool_service_logo" to R.drawable.klaxit_carpool_service_logo,
"karos_carpool_service_logo" to R.drawable.karos_carpool_service_logo,
"blablalines_carpool_service_logo" to R.drawable.blablalines_carpool_service_logo,
"mobicoop_carpool_service_logo" to R.drawable.mobicoop_carpool_service_logo,
"ciligo_carpool_service_logo" to R.drawable.ciligo_carpool_service_logo,
"padam_carpool_service_logo" to R.drawable.padam_carpool_service_logo,
"-1000005" to R.drawable.img_cytadex_carpool_service_logo,
"-1000020" to R.drawable.waze_carpool_service_logo,
"-1000021" to R.drawable.klaxit_carpool_service_logo,
"-1000022" to R.drawable.karos_carpool_service_logo,
"-1000023" to R.drawable.blablalines_carpool_service_logo,
"-1000028" to R.drawable.mobicoop_carpool_service_logo,
"-1000029" to R.drawable.ciligo_carpool_service_logo,
"-1000031" to R.drawable.padam_carpool_service_logo
).also { Preconditions.checkNotNull(it) }
)
// Station, transit type, point-of-interest, line, bike and map images, keyed first by name, then
// by an MVClientImage value converted to a string, then by numeric strings. Pairs repeated exactly
// within this group, such as "ic_poi_bus_station_20dp_gray68", collapse into one entry.
addAll(
setOf(
"station_fallback_17" to R.drawable.img_map_station_blank,
"station_bus_17" to R.drawable.img_map_station_bus,
"station_cablecar_17" to R.drawable.img_map_station_cablecar,
"station_ferry_17" to R.drawable.img_map_station_ferry,
"station_funicular_17" to R.drawable.img_map_station_funicular,
"station_gondola_17" to R.drawable.img_map_station_gondola,
"station_rail_17" to R.drawable.img_map_station_rail,
"station_subway_17" to R.drawable.img_map_station_subway,
"station_tram_17" to R.drawable.img_map_station_tram,
"transit_type_bus_l" to R.drawable.ic_transit_type_bus_24_on_surface,
"transit_type_bus_s" to R.drawable.ic_transit_type_bus_16_on_surface,
"transit_type_cabel_car_l" to R.drawable.ic_transit_type_cable_car_24_on_surface,
"transit_type_cable_car_s" to R.drawable.ic_transit_type_cable_car_16_on_surface,
"transit_type_ferry_l" to R.drawable.ic_transit_type_ferry_24_on_surface,
"transit_type_ferry_s" to R.drawable.ic_transit_type_ferry_16_on_surface,
"transit_type_funicular_l" to R.drawable.ic_transit_type_funicular_24_on_surface,
"transit_type_funicular_s" to R.drawable.ic_transit_type_funicular_16_on_surface,
"transit_type_gondola_l" to R.drawable.ic_transit_type_gondola_24_on_surface,
"transit_type_gondola_s" to R.drawable.ic_transit_type_gondola_16_on_surface,
"transit_type_rail_l" to R.drawable.ic_transit_type_rail_24_on_surface,
"transit_type_rail_s" to R.drawable.ic_transit_type_rail_16_on_surface,
"transit_type_subway_a_l" to R.drawable.ic_transit_type_subway_24_on_surface,
"transit_type_subway_s" to R.drawable.ic_transit_type_subway_16_on_surface,
"transit_type_tram_l" to R.drawable.ic_transit_type_tram_24_on_surface,
"transit_type_tram_s" to R.drawable.ic_transit_type_tram_16_on_surface,
"transit_color_indicator" to R.drawable.mvf_transit_indicator,
"transit_border" to R.drawable.mvf_transit_border_bg,
"icon_home" to R.drawable.ic_home_24_on_surface_emphasis_low,
"icon_work" to R.drawable.ic_work_24_on_surface_emphasis_low,
"icon_default" to R.drawable.ic_pin_24_on_surface_emphasis_low,
"icon_default_line" to R.drawable.mvf_default_line,
"transit_line" to R.drawable.mvf_transit_line,
"iconified_transit_line" to R.drawable.mvf_iconified_transit_line,
"mvf_multi_line_itinerary" to R.drawable.mvf_multi_line_itinerary,
"mvf_station_multi_icons" to R.drawable.mvf_station_multi_icons,
"icon_general_location" to R.drawable.ic_poi_location_24_on_surface_emphasis_high,
"icon_poi_city" to R.drawable.ic_poi_city,
"icon_poi_street" to R.drawable.ic_poi_street_24_on_surface_emphasis_high,
"ic_poi_business_20dp_gray68" to R.drawable.ic_poi_business_24_on_surface_emphasis_high,
"ic_poi_shopping_20dp_gray68" to R.drawable.ic_poi_shopping_24_on_surface_emphasis_high,
"ic_poi_pharm_20dp_gray68" to R.drawable.ic_poi_pharm_24_on_surface_emphasis_high,
"ic_poi_education_20dp_gray68" to R.drawable.ic_poi_education_24_on_surface_emphasis_high,
"ic_poi_airport_20dp_gray68" to R.drawable.ic_poi_airport_24_on_surface_emphasis_high,
"ic_poi_amusement_park_20dp_gray68" to R.drawable.ic_poi_amusement_park_24_on_surface_emphasis_high,
"ic_poi_bank_20dp_gray68" to R.drawable.ic_poi_bank_24_on_surface_emphasis_high,
"ic_poi_pub_20dp_gray68" to R.drawable.ic_poi_pub_24_on_surface_emphasis_high,
"ic_poi_bus_station_20dp_gray68" to R.drawable.ic_poi_bus_station_24_on_surface_emphasis_high,
"ic_poi_bus_station_20dp_gray68" to R.drawable.ic_poi_bus_station_24_on_surface_emphasis_high,
"ic_poi_cafe_20dp_gray68" to R.drawable.ic_poi_cafe_24_on_surface_emphasis_high,
"ic_poi_casino_20dp_gray68" to R.drawable.ic_poi_casino_24_on_surface_emphasis_high,
"ic_poi_church_20dp_gray68" to R.drawable.ic_poi_church_24_on_surface_emphasis_high,
"ic_poi_firestation_20dp_gray68" to R.drawable.ic_poi_firestation_24_on_surface_emphasis_high,
"ic_poi_gas_station_20dp_gray68" to R.drawable.ic_poi_gas_station_24_on_surface_emphasis_high,
"ic_poi_hindu_temple_20dp_gray68" to R.drawable.ic_poi_hindu_temple_24_on_surface_emphasis_high,
"ic_poi_hospital_20dp_gray68" to R.drawable.ic_poi_hospital_24_on_surface_emphasis_high,
"ic_poi_library_20dp_gray68" to R.drawable.ic_poi_library_24_on_surface_emphasis_high,
"ic_poi_government_office_20dp_gray68" to R.drawable.ic_poi_government_office_24_on_surface_emphasis_high,
"ic_poi_mosque_20dp_gray68" to R.drawable.ic_poi_mosque_24_on_surface_emphasis_high,
"ic_poi_movie_theatre_20dp_gray68" to R.drawable.ic_poi_movie_theatre_24_on_surface_emphasis_high,
"ic_poi_museum_20dp_gray68" to R.drawable.ic_poi_museum_24_on_surface_emphasis_high,
"ic_poi_park_20dp_gray68" to R.drawable.ic_poi_park_24_on_surface_emphasis_high,
"ic_poi_parking_20dp_gray68" to R.drawable.ic_poi_parking_24_on_surface_emphasis_high,
"ic_poi_police_20dp_gray68" to R.drawable.ic_poi_police_24_on_surface_emphasis_high,
"ic_poi_post_office_20dp_gray68" to R.drawable.ic_poi_post_office_24_on_surface_emphasis_high,
"ic_poi_food_20dp_gray68" to R.drawable.ic_poi_food_24_on_surface_emphasis_high,
"ic_poi_stadium_20dp_gray68" to R.drawable.ic_poi_stadium_24_on_surface_emphasis_high,
"ic_poi_synagogue_20dp_gray68" to R.drawable.ic_poi_synagogue_24_on_surface_emphasis_high,
"ic_poi_taxi_20dp_gray68" to R.drawable.ic_poi_taxi_24_on_surface_emphasis_high,
"ic_poi_tourism_20dp_gray68" to R.drawable.ic_poi_tourism_24_on_surface_emphasis_high,
"ic_poi_train_station_20dp_gray68" to R.drawable.ic_poi_train_station_24_on_surface_emphasis_high,
"ic_poi_zoo_20dp_gray68" to R.drawable.ic_poi_zoo_24_on_surface_emphasis_high,
"ic_poi_place_of_worship_20dp_gray68" to R.drawable.ic_poi_place_of_worship_24_on_surface_emphasis_high,
"ic_poi_neighborhood_20dp_grey68" to R.drawable.ic_poi_neighborhood_24_on_surface_emphasis_high,
"ic_poi_intersection_20dp_gray68" to R.drawable.ic_poi_intersection_24_on_surface_emphasis_high,
"ic_poi_plaza_20dp_gray68" to R.drawable.ic_poi_plaza_24_on_surface_emphasis_high,
"generic_colored_line_icon" to R.drawable.mvf_generic_colored_line_icon,
"generic_colored_icon" to R.drawable.mvf_generic_colored_icon,
"line_color_circle" to R.drawable.mvf_line_color_circle,
"line_color_square" to R.drawable.mvf_line_color_square,
"bikes_layer_pole" to R.drawable.mvf_bikes_station_pole,
"bikes_layer_background" to R.drawable.mvf_bikes_station_background,
"bikes_layer_bike" to R.drawable.mvf_bikes_station_bike,
"bikes_layer_docking" to R.drawable.mvf_bikes_station_docking,
"bikes_layer_badge_background" to R.drawable.mvf_bikes_station_badge_background,
"bikes_layer_badge_stroke" to R.drawable.mvf_bikes_station_stroke,
"bike_station" to R.drawable.mvf_bike_station,
"bicycle_station" to R.drawable.mvf_bicycle_station,
"bicycle" to R.drawable.mvf_bicycle,
"bicycle_background" to R.drawable.mvf_bicycle_background,
"bicycle_icon" to R.drawable.mvf_bicycle_icon,
"bicycle_dock_icon" to R.drawable.mvf_bicycle_dock_icon,
"bicycle_station_background_large_padding" to R.drawable.mvf_bicycle_station_background_large_padding,
"bicycle_station_background_small_padding" to R.drawable.mvf_bicycle_station_background_small_padding,
"bicycle_station_icon" to R.drawable.mvf_bicycle_station_icon,
"bicycle_station_dock_icon" to R.drawable.mvf_bicycle_station_dock_icon,
"bicycle_station_pole" to R.drawable.mvf_bicycle_station_pole,
"drive_now_map_icon_cluster" to R.drawable.mvf_drive_now_station_cluster,
"drive_now_map_icon" to R.drawable.mvf_drive_now_station,
"drive_now_cluster_station" to R.drawable.mvf_drive_now_cluster_station,
"map_ring_marker" to R.drawable.map_ring_marker,
"map_ring_outer" to R.drawable.map_ring_outer,
"map_ring_inner" to R.drawable.map_ring_inner,
"map_ring_inner_small" to R.drawable.map_ring_inner_small,
"bikes_illustration" to R.drawable.img_bicycle_illustration,
"icon_general_station_tram" to R.drawable.img_general_station_tram,
"icon_general_station_funicular" to R.drawable.img_general_station_funicular,
"icon_general_station_gondola" to R.drawable.img_general_station_gondola,
"icon_general_station_cable" to R.drawable.img_general_station_cablecar,
"icon_general_station_ferry" to R.drawable.img_general_station_ferry,
"icon_general_station_bus" to R.drawable.img_general_station_bus,
"icon_general_station_rail" to R.drawable.img_general_station_rail,
"icon_general_station_subway" to R.drawable.img_general_station_subway,
"icon_general_station_tram" to R.drawable.img_general_station_tram,
"icon_generic_station" to R.drawable.img_generic_station,
MVClientImage.MAP_BUS_STOP_18.value.toString() to R.drawable.img_map_station_bus,
MVClientImage.MAP_CABLE_CAR_STOP_18.value.toString() to R.drawable.img_map_station_cablecar,
MVClientImage.MAP_FERRY_STOP_18.value.toString() to R.drawable.img_map_station_ferry,
MVClientImage.MAP_FUNICULAR_STOP_18.value.toString() to R.drawable.img_map_station_funicular,
MVClientImage.MAP_GONDOLA_STOP_18.value.toString() to R.drawable.img_map_station_gondola,
MVClientImage.MAP_RAIL_STOP_18.value.toString() to R.drawable.img_map_station_rail,
MVClientImage.MAP_SUBWAY_STOP_18.value.toString() to R.drawable.img_map_station_subway,
MVClientImage.MAP_TRAM_STOP_18.value.toString() to R.drawable.img_map_station_tram,
MVClientImage.MAP_CABLE_CAR_STOP_17.value.toString() to R.drawable.img_map_station_cablecar,
MVClientImage.UI_TRAM_STOP.value.toString() to R.drawable.img_general_station_tram,
MVClientImage.UI_SUBWAY_STOP.value.toString() to R.drawable.img_general_station_subway,
MVClientImage.UI_RAIL_STOP.value.toString() to R.drawable.img_general_station_rail,
MVClientImage.UI_FERRY_STOP.value.toString() to R.drawable.img_general_station_ferry,
MVClientImage.UI_BUS_STOP.value.toString() to R.drawable.img_general_station_bus,
MVClientImage.UI_CABLE_STOP.value.toString() to R.drawable.img_general_station_cablecar,
MVClientImage.UI_GONDOLA_STOP.value.toString() to R.drawable.img_general_station_gondola,
MVClientImage.UI_FUNICULAR_STOP.value.toString() to R.drawable.img_general_station_funicular,
MVClientImage.UI_TRAM.value.toString() to R.drawable.ic_transit_type_tram_24_on_surface,
MVClientImage.UI_TRAM_S.value.toString() to R.drawable.ic_transit_type_tram_16_on_surface,
MVClientImage.UI_SUBWAY.value.toString() to R.drawable.ic_transit_type_subway_24_on_surface,
MVClientImage.UI_SUBWAY_S.value.toString() to R.drawable.ic_transit_type_subway_16_on_surface,
MVClientImage.UI_RAIL.value.toString() to R.drawable.ic_transit_type_rail_24_on_surface,
MVClientImage.UI_RAIL_S.value.toString() to R.drawable.ic_transit_type_rail_16_on_surface,
MVClientImage.UI_BUS.value.toString() to R.drawable.ic_transit_type_bus_24_on_surface,
MVClientImage.UI_BUS_S.value.toString() to R.drawable.ic_transit_type_bus_16_on_surface,
MVClientImage.UI_FERRY.value.toString() to R.drawable.ic_transit_type_ferry_24_on_surface,
MVClientImage.UI_FERRY_S.value.toString() to R.drawable.ic_transit_type_ferry_16_on_surface,
MVClientImage.UI_CABLE.value.toString() to R.drawable.ic_transit_type_cable_car_24_on_surface,
MVClientImage.UI_CABLE_S.value.toString() to R.drawable.ic_transit_type_cable_car_16_on_surface,
MVClientImage.UI_GONDOLA.value.toString() to R.drawable.ic_transit_type_gondola_24_on_surface,
MVClientImage.UI_GONDOLA_S.value.toString() to R.drawable.ic_transit_type_gondola_16_on_surface,
MVClientImage.UI_FUNICULAR.value.toString() to R.drawable.ic_transit_type_funicular_24_on_surface,
MVClientImage.UI_FUNICULAR_S.value.toString() to R.drawable.ic_transit_type_funicular_16_on_surface,
MVClientImage.UI_TRAM_STOP_S.value.toString() to R.drawable.img_general_station_tram,
MVClientImage.UI_SUBWAY_STOP_S.value.toString() to R.drawable.img_general_station_subway,
MVClientImage.UI_RAIL_STOP_S.value.toString() to R.drawable.img_general_station_rail,
MVClientImage.UI_BUS_STOP_S.value.toString() to R.drawable.img_general_station_bus,
MVClientImage.UI_FERRY_STOP_S.value.toString() to R.drawable.img_general_station_ferry,
MVClientImage.UI_CABLE_STOP_S.value.toString() to R.drawable.img_general_station_cablecar,
MVClientImage.UI_GONDOLA_STOP_S.value.toString() to R.drawable.img_general_station_gondola,
MVClientImage.UI_FUNICULAR_STOP_S.value.toString() to R.drawable.img_general_station_funicular,
MVClientImage.DEFAULT_SITE.value.toString() to R.drawable.ic_poi_location_24_on_surface_emphasis_high,
MVClientImage.DEFAULT_STREET.value.toString() to R.drawable.ic_poi_street_24_on_surface_emphasis_high,
MVClientImage.DEFAULT_CITY.value.toString() to R.drawable.ic_poi_city,
MVClientImage.LINE_COLOR_INDICATOR.value.toString() to R.drawable.mvf_transit_indicator,
MVClientImage.LINE_BORDER.value.toString() to R.drawable.mvf_transit_border_bg,
MVClientImage.LINE_MVF.value.toString() to R.drawable.mvf_transit_line,
MVClientImage.ICONIFIED_LINE_MVF.value.toString() to R.drawable.mvf_iconified_transit_line,
MVClientImage.MULTI_ROUTE_UNIFIED_MVF.value.toString() to R.drawable.mvf_multi_line_itinerary,
MVClientImage.DEFAULT_LINE.value.toString() to R.drawable.mvf_default_line,
MVClientImage.UI_GENERAL_COLOR_LINE_ICON.value.toString() to R.drawable.mvf_generic_colored_line_icon,
MVClientImage.UI_GENERAL_COLOR_ICON.value.toString() to R.drawable.mvf_generic_colored_icon,
MVClientImage.TRANSIT_LINE_CIRCLE.value.toString() to R.drawable.mvf_line_color_circle,
MVClientImage.TRANSIT_LINE_SQUARE.value.toString() to R.drawable.mvf_line_color_square,
MVClientImage.BIKES_LAYER_POLE.value.toString() to R.drawable.mvf_bikes_station_pole,
MVClientImage.BIKES_LAYER_BACKGROUND.value.toString() to R.drawable.mvf_bikes_station_background,
MVClientImage.BIKES_LAYER_BIKE.value.toString() to R.drawable.mvf_bikes_station_bike,
MVClientImage.BIKES_LAYER_DOCKING.value.toString() to R.drawable.mvf_bikes_station_docking,
MVClientImage.BIKES_LAYER_BADGE_BACKGROUND.value.toString() to R.drawable.mvf_bikes_station_badge_background,
MVClientImage.BIKES_LAYER_BADGE_STROKE.value.toString() to R.drawable.mvf_bikes_station_stroke,
MVClientImage.MVF_BIKE_STATION.value.toString() to R.drawable.mvf_bike_station,
MVClientImage.DRIVE_NOW_CLUSTER_STATION.value.toString() to R.drawable.mvf_drive_now_station_cluster,
MVClientImage.DRIVE_NOW_STATION.value.toString() to R.drawable.mvf_drive_now_station,
MVClientImage.DRIVE_NOW_CLUSTER_STATION_MVF.value.toString() to R.drawable.mvf_drive_now_cluster_station,
MVClientImage.STOP_MULTI_AGENCY_MVF.value.toString() to R.drawable.mvf_station_multi_icons,
MVClientImage.BIKES_PROVIDER_DEFAULT.value.toString() to R.drawable.img_bicycle_illustration,
"-4242" to R.drawable.img_map_station_blank,
"-1000000" to R.drawable.map_ring_marker,
"-1000001" to R.drawable.map_ring_outer,
"-1000002" to R.drawable.map_ring_inner,
"-1000003" to R.drawable.scaled_bus_stop,
"-1000004" to R.drawable.scaled_bus_stop_wo_params,
"-1000006" to R.drawable.mvf_carpool_suggested_routes,
"-100009" to R.drawable.mvf_bicycle_dock_icon,
"-1000010" to R.drawable.mvf_bicycle_station_background_large_padding,
"-1000011" to R.drawable.mvf_bicycle_station_background_small_padding,
"-1000012" to R.drawable.mvf_bicycle_station_icon,
"-1000013" to R.drawable.mvf_bicycle_station_dock_icon,
"-1000014" to R.drawable.mvf_bicycle_station_pole,
"-1000015" to R.drawable.mvf_oval_background,
"-1000016" to R.drawable.map_general_poi_bg_selected,
"-1000017" to R.drawable.map_general_poi_bg,
"-1000018" to R.drawable.mvf_oval_border,
"-1000019" to R.drawable.wdg_map_directional_arrow,
"-1000024" to R.drawable.mvf_rounded_corners_background,
"-1000025" to R.drawable.map_ring_inner_small,
"-1000026" to R.drawable.large_map_icon_bg,
"-1000027" to R.drawable.small_map_icon_bg,
"-1000030" to R.drawable.mvf_clock_solid_16_surface_inverse_emphasis_medium
).also { Preconditions.checkNotNull(it) }
)
}
.build()

        /**
         * This returns the component's application context module.
         */
        fun getViewPagerCallback(appComponent: AppComponentImpl): ApplicationContextModule {
            // Ids 1 and 2 pass this result to AppProvisions.provideContext; the other branches
            // read applicationContextModule directly.
            return appComponent.applicationContextModule
        }
    }
}
