package com.cytadex.app

import analytics.AnalyticsReporter
import analytics.KinesisAnalyticsReporter
import analyticsconstants.AnalyticsConstants
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.u0_2
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.j0_2
import androidx.room.x_2
import androidx.work.WorkerParameters
import async.AsyncCallback
import bicyclestopdb.BicycleStopLocalDataSource
import checks.NullChecks
import clientinfo.ClientInfoProvider
import clientinfo.DefaultClientInfoProvider
import com.amazonaws.auth.AWSCredentialsProvider
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.securitytoken.AWSSecurityTokenServiceClient
import com.google.common.collect.ImmutableSet
import com.google.maps.android.compose.o1_2
import com.google.maps.android.compose.w1_2
import com.cytadex.bridge.GtfsBridgeImpl
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.core.analytics.model.AnalyticsRecord
import com.cytadex.core.aws.credentials.CytadexAwsCredentialsProvider
import com.cytadex.core.common.storage.datastore.serializer.CompanionSerializer
import com.cytadex.core.common.storage.datastore.serializer.DataStoreSerializers
import com.cytadex.core.job.JobMaintenanceWorker
import com.cytadex.core.job.JobWorker
import com.cytadex.data.auth.model.AuthenticationInfo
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
import com.cytadex.data.gtfs.database.GtfsDatabase
import com.cytadex.data.gtfs.metrodata.local.DefaultMetroDataLocalDataSource
import com.cytadex.data.gtfs.metroentitiy.MetroEntityType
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
import com.cytadex.data.user.migrations.UserTokenDataMigration
import com.cytadex.kinesis.BaseAppKinesisConfigProvider
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import contextlambdas.ContextLambda
import corruptionhandlers.CorruptionHandlers
import di.AppProvisions
import di.CachingProvider
import extensionhost.AppExtensionHost
import extensionimpl.AdditionalAppExtension
import extensionimpl.DefaultAppExtension
import extensionimpl.SecondaryAppExtension
import extensions.AppExtension
import favoritesmigration.FavoriteLineGroupsMigrator
import favoritesmigration.FavoriteLocationsMigrator
import favoritesmigration.FavoriteRoutesMigrator
import favoritesmigration.FavoriteStopsMigrator
import filesupport.StorageFileResolver
import functions.PentaFunction
import functions.TriFunction
import gtfsconverters.GtfsTypeConverters
import gtfsdata.BicycleStop
import gtfsdata.BicycleStopEntity
import gtfsdata.GtfsStorageFileProducer
import metro.GtfsThreadFactory
import gtfsdata.Shape
import gtfsdata.ShapeEntity
import gtfsdata.ShapeSegment
import gtfsdata.ShapeSegmentEntity
import gtfsdata.TransitLineGroup
import gtfsdata.TransitLineGroupEntity
import gtfsdata.TransitPattern
import metro.TransitPatternEntity
import gtfsdata.TransitStop
import metro.TransitStopEntity
import gtfsmigrationdb.GtfsMigrationLocalDataSource
import http.RequestInfo
import inject.InstanceProvider
import installationmigrations.LegacyInstallationDataMigration
import installationmigrations.LegacyInstallationInfoMigration
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import itineraryentities.ItineraryEntitiesData
import java.util.Optional
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import lambdas.StorageFileLambda
import lambdas.StorageFileProducerLambda
import lambdas.StorageFileSupplierLambda
import metrolanguagedb.MetroLanguageLocalDataSource
import metrorevisiondb.MetroRevisionLocalDataSource
import migrationlambdas.MigrationListProducer
import rawitineraryentities.RawItineraryEntitiesData
import serializers.ContextualSerializers
import servicealertsdata.DordeNexData
import servicealertslocal.DordeNexLocalDataSource
import servicealertsmetadata.DordeNexMetadata
import servicealertsmetadatalocal.DordeNexMetadataLocalDataSource
import shapedb.ShapeLocalDataSource
import shapesegmentdb.ShapeSegmentLocalDataSource
import storage.AppStorage
import storagefiles.StorageFileProducer
import transitpatterndb.TransitPatternLocalDataSource
import transitstopdb.TransitStopLocalDataSource
import typeddatastore.TypedDataStore
import typeddatastore.TypedDataStoreFactory
import workerfactory.AssistedWorkerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Every provider field is lateinit and must be assigned before any binding that reads it is
 * created. Reading an unassigned field throws UninitializedPropertyAccessException. Bindings call
 * get() on other fields while they are being built, so dependencies are resolved on demand, in
 * whatever order a call chain reaches them. applicationContextModule.a_5 is cast to
 * CytadexApplication throughout, so it must hold the application instance.
 */
class AppComponentImpl(
    @JvmField val applicationContextModule: androidx.viewpager2.widget.d_2,
): AbstractCytadexAppComponent() {

    @JvmField
    val self: AppComponentImpl = this

    lateinit var appStorage: InstanceProvider<AppStorage>

    lateinit var appScope: InstanceProvider<CoroutineScope>

    lateinit var clientInfo: InstanceProvider<ClientInfoProvider>

    lateinit var dataStorage: InstanceProvider<AppStorage>

    lateinit var dataScope: InstanceProvider<CoroutineScope>

    lateinit var installationPreferences: InstanceProvider<DataStore<Preferences>>

    lateinit var installationDataLocalDataSource: InstanceProvider<com.cytadex.data.core.installation.local.InstallationDataLocalDataSource>

    lateinit var installationDataRepository: InstanceProvider<com.cytadex.data.core.installation.InstallationDataRepository>

    lateinit var authStorage: InstanceProvider<AppStorage>

    lateinit var authenticationInfoDataStore: InstanceProvider<DataStore<AuthenticationInfo>>

    lateinit var authLocalDataSource: InstanceProvider<com.cytadex.data.auth.local.AuthLocalDataSource>

    lateinit var authRemoteDataSource: InstanceProvider<com.cytadex.data.auth.remote.AuthRemoteDataSource>

    lateinit var authRepository: InstanceProvider<com.cytadex.data.auth.AuthRepository>

    lateinit var userStorage: InstanceProvider<AppStorage>

    /**
     * httpClient is an untyped CachingProvider, so every reader casts its get() result to
     * HttpClient. kinesisEventSender is cast to KinesisEventSender in the same way.
     */
    lateinit var httpClient: CachingProvider

    lateinit var userDataStore: InstanceProvider<DataStore<com.cytadex.data.user.local.UserData>>

    lateinit var userLocalDataSource: InstanceProvider<com.cytadex.data.user.local.UserLocalDataSource>

    lateinit var userRemoteDataSource: InstanceProvider<com.cytadex.data.user.remote.UserRemoteDataSource>

    lateinit var userRepository: InstanceProvider<com.cytadex.data.user.UserRepository>

    lateinit var gtfsDatabase: InstanceProvider<GtfsDatabase>

    lateinit var metroRevisionInfoRepository: InstanceProvider<com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository>

    lateinit var appHeadersProvider: InstanceProvider<com.cytadex.core.network.AppHeadersProvider>

    lateinit var authProvider: InstanceProvider<com.cytadex.core.network.auth.AuthProvider>

    lateinit var favoritesStorage: InstanceProvider<AppStorage>

    lateinit var favoriteLocationsDataStore: InstanceProvider<TypedDataStore<com.cytadex.data.favorites.location.FavoriteLocationsData>>

    lateinit var favoriteLocationsRepository: InstanceProvider<com.cytadex.data.favorites.location.FavoriteLocationsRepository>

    /**
     * analyticsConstants and analyticsLocation are handed to AnalyticsRecord as providers in id 31
     * rather than resolved when a record is created.
     */
    lateinit var analyticsConstants: SwitchingProvider<*>

    lateinit var analyticsLocation: SwitchingProvider<*>

    lateinit var analyticsRecordFactory: InstanceProvider<com.cytadex.core.analytics.model.AnalyticsRecordFactory>

    lateinit var kinesisEventSender: CachingProvider

    lateinit var analyticsReporter: InstanceProvider<AnalyticsReporter>

    lateinit var userRequestExceptionHandler: SwitchingProvider<*>

    lateinit var metroRevisionRequestExceptionHandler: SwitchingProvider<*>

    lateinit var appCallRequestExceptionHandler: InstanceProvider<TriFunction<Throwable, RequestInfo, AsyncCallback<in Unit>, Any>>

    lateinit var kinesisConfigProvider: InstanceProvider<com.cytadex.core.aws.kinesis.KinesisConfigProvider>

    lateinit var awsCredentialsDataStore: InstanceProvider<DataStore<com.cytadex.core.aws.credentials.AwsCredentialsData>>

    lateinit var awsCredentialsProvider: InstanceProvider<AWSCredentialsProvider>

    lateinit var favoriteLineGroupsDataStore: InstanceProvider<TypedDataStore<com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupsData>>

    lateinit var gtfsStorage: InstanceProvider<AppStorage>

    lateinit var gtfsUserPreferencesDataStore: InstanceProvider<DataStore<Preferences>>

    lateinit var gtfsUserPreferencesRepository: InstanceProvider<com.cytadex.data.gtfs.userpreferences.GtfsUserPreferencesRepository>

    lateinit var metroDataRepository: InstanceProvider<com.cytadex.data.gtfs.metrodata.MetroDataRepository>

    lateinit var transitTypeRepository: InstanceProvider<com.cytadex.data.gtfs.transittype.TransitTypeRepository>

    lateinit var transitAgencyRepository: InstanceProvider<com.cytadex.data.gtfs.transitagency.TransitAgencyRepository>

    lateinit var configurationStorage: InstanceProvider<AppStorage>

    lateinit var configurationDataStore: InstanceProvider<TypedDataStore<com.cytadex.data.configuration.local.ConfigurationData>>

    lateinit var configurationRepository: InstanceProvider<com.cytadex.data.configuration.ConfigurationRepository>

    lateinit var gtfsMigrationRepository: InstanceProvider<com.cytadex.data.gtfs.migration.GtfsMigrationRepository>

    lateinit var metroEntitySupport: InstanceProvider<com.cytadex.data.gtfs.utils.MetroEntitySupport>

    lateinit var transitLineGroupFetcherFactory: InstanceProvider<com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<TransitLineGroupEntity, TransitLineGroup>>

    lateinit var transitLineGroupRepository: InstanceProvider<com.cytadex.data.gtfs.transitline.TransitLineGroupRepository>

    lateinit var favoriteLineGroupsRepository: InstanceProvider<com.cytadex.data.favorites.linegroup.FavoriteLineGroupsRepository>

    lateinit var favoriteStopsDataStore: InstanceProvider<TypedDataStore<com.cytadex.data.favorites.stop.local.FavoriteStopsData>>

    lateinit var transitStopFetcherFactory: InstanceProvider<com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<TransitStopEntity, TransitStop>>

    lateinit var transitStopRepository: InstanceProvider<com.cytadex.data.gtfs.transitstop.TransitStopRepository>

    lateinit var favoriteStopsRepository: InstanceProvider<com.cytadex.data.favorites.stop.FavoriteStopsRepository>

    lateinit var favoriteRoutesDataStore: InstanceProvider<TypedDataStore<com.cytadex.data.favorites.routes.local.FavoriteRoutesData>>

    lateinit var favoriteRoutesRepository: InstanceProvider<com.cytadex.data.favorites.routes.FavoriteRoutesRepository>

    lateinit var frequentLineGroupsDataStore: InstanceProvider<TypedDataStore<com.cytadex.data.favorites.frequentlinegroups.local.FrequentLineGroupsData>>

    lateinit var internalFrequentLineGroupsRepository: InstanceProvider<com.cytadex.data.favorites.frequentlinegroups.InternalFrequentLineGroupsRepository>

    lateinit var frequentLineGroupsRepository: InstanceProvider<com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository>

    lateinit var dordeNexStorage: InstanceProvider<AppStorage>

    lateinit var dordeNexDataStore: InstanceProvider<TypedDataStore<DordeNexData>>

    lateinit var dordeNexMetadataDataStore: InstanceProvider<TypedDataStore<DordeNexMetadata>>

    // Builds the binding that providerId selects.
    class SwitchingProvider<T>(
        @JvmField val component: AppComponentImpl,
        @JvmField val providerId: Int,
    ): InstanceProvider<T> {

        // The cast to T is unchecked, and T is erased at run time. An id paired with a provider of
        // the wrong type is therefore not caught here. The mismatch shows up as a
        // ClassCastException where the caller uses the value.
        @Suppress("UNCHECKED_CAST")
        fun createInstance(): T = (when (providerId) {
            42 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "data_gtfs")

            43 -> DefaultTransitLineGroupRepository(component.appScope.get(), component.transitAgencyRepository.get(),
                com.cytadex.data.gtfs.transitline.local.TransitLineGroupLocalDataSource(component.gtfsDatabase.get()),
                component.transitLineGroupFetcherFactory.get())

            44 -> com.cytadex.data.gtfs.transitagency.DefaultTransitAgencyRepository(component.appScope.get(),
                component.metroDataRepository.get(), component.transitTypeRepository.get())

            45 -> com.cytadex.data.gtfs.metrodata.DefaultMetroDataRepository(component.appScope.get(),
                DefaultMetroDataLocalDataSource(component.gtfsDatabase.get()),
                com.cytadex.data.gtfs.metrodata.remote.MetroDataRemoteDataSource(component.httpClient.get() as HttpClient))

            46 -> com.cytadex.data.gtfs.transittype.DefaultTransitTypeRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), component.metroDataRepository.get())

            // Each create call builds a new MetroEntityFetcher. It also calls
            // newMetroEntitySingleFetcher and newMetroEntityPageFetcher again, so those two belong
            // to one fetcher, while every other collaborator comes from the component's providers.
            // Ids 56, 88, 91, 95 and 97 repeat this body for other entity types, so a change here
            // must be made there too.
            47 -> object: com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<TransitLineGroupEntity, TransitLineGroup> {
                override fun create(entityType: MetroEntityType,
                    localAllFetcher: PentaFunction<String, String, String, String, AsyncCallback<TransitLineGroup>, Any?>,
                    localIdsFetcher: PentaFunction<String, String, String, Set<String>, AsyncCallback<Collection<TransitLineGroupEntity>>, Any?>,
                    localSaver: Function2<TransitLineGroupEntity, AsyncCallback<TransitLineGroup>, Any?>,
                    remoteFetcher: PentaFunction<String, String, String, MVSyncedEntity, AsyncCallback<TransitLineGroupEntity>, Any?>,
                    localBulkSaver: Function2<Collection<TransitLineGroupEntity>, AsyncCallback<Unit>, Any?>,
                    localDeleter: Function2<TransitLineGroup, AsyncCallback<Unit>, Any?>,
                    shouldMigrate: Function1<com.cytadex.data.gtfs.migration.GtfsMigrationInfo, com.cytadex.data.gtfs.migration.GtfsMigrationAction>,
                    save: Function2<TransitLineGroupEntity, String, TransitLineGroupEntity>): com.cytadex.data.gtfs.utils.MetroEntityFetcher<TransitLineGroupEntity, TransitLineGroup> {
                    // Arguments are positional and must follow the MetroEntityFetcher constructor
                    // order; the eight callbacks come from the caller in the order create received
                    // them.
                    return com.cytadex.data.gtfs.utils.MetroEntityFetcher(component.appScope.get(),
                        component.configurationRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.gtfsMigrationRepository.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            48 -> DefaultConfigurationRepository(component.appScope.get(), AppBuildInfoModule.provideAppBuildInfo(),
                DefaultConfigurationLocalDataSource(component.configurationDataStore.get()),
                com.cytadex.data.configuration.remote.ConfigurationRemoteDataSource(component.httpClient.get() as HttpClient,
                    AppBuildInfoModule.provideAppBuildInfo()), component.userRepository.get())

            49 -> TypedDataStoreFactory.create(DataStoreSerializers.of(com.cytadex.data.configuration.local.ConfigurationData.Companion),
                CorruptionHandlers.replacing(o1_2(7)), null, component.dataScope.get(),
                com.cytadex.data.configuration.ConfigurationStorageFileProducer(component.configurationStorage.get(), 0), 4)

            50 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "data_configuration")

            51 -> com.cytadex.data.gtfs.migration.DefaultGtfsMigrationRepository(component.appScope.get(),
                GtfsMigrationLocalDataSource(component.gtfsDatabase.get()),
                com.cytadex.data.gtfs.migration.remote.GtfsMigrationRemoteDataSource(component.applicationContextModule.a_5 as CytadexApplication,
                    component.httpClient.get() as HttpClient))

            52 -> GtfsBridgeImpl(component.applicationContextModule.a_5 as CytadexApplication, AppProvisions.provideBackgroundDispatcher())

            53 -> DefaultFavoriteStopsRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), DefaultFavoriteStopsLocalDataSource(component.favoriteStopsDataStore.get()),
                component.gtfsUserPreferencesRepository.get(), component.transitStopRepository.get())

            54 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                TypedDataStoreFactory.create(DataStoreSerializers.of(com.cytadex.data.favorites.stop.local.FavoriteStopsData.Companion),
                    null, com.braze.ui.inappmessage.d_2(5, context, FavoriteStopsMigrator(context)),
                    component.dataScope.get(), StorageFileResolver(component.favoritesStorage.get(), 0), 2)
            }

            55 -> com.cytadex.data.gtfs.transitstop.DefaultTransitStopRepository(component.appScope.get(),
                TransitStopLocalDataSource(component.gtfsDatabase.get()), component.transitTypeRepository.get(),
                component.transitStopFetcherFactory.get())

            56 -> object: com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<TransitStopEntity, TransitStop> {
                override fun create(entityType: MetroEntityType,
                    localAllFetcher: PentaFunction<String, String, String, String, AsyncCallback<TransitStop>, Any?>,
                    localIdsFetcher: PentaFunction<String, String, String, Set<String>, AsyncCallback<Collection<TransitStopEntity>>, Any?>,
                    localSaver: Function2<TransitStopEntity, AsyncCallback<TransitStop>, Any?>,
                    remoteFetcher: PentaFunction<String, String, String, MVSyncedEntity, AsyncCallback<TransitStopEntity>, Any?>,
                    localBulkSaver: Function2<Collection<TransitStopEntity>, AsyncCallback<Unit>, Any?>,
                    localDeleter: Function2<TransitStop, AsyncCallback<Unit>, Any?>,
                    shouldMigrate: Function1<com.cytadex.data.gtfs.migration.GtfsMigrationInfo, com.cytadex.data.gtfs.migration.GtfsMigrationAction>,
                    save: Function2<TransitStopEntity, String, TransitStopEntity>): com.cytadex.data.gtfs.utils.MetroEntityFetcher<TransitStopEntity, TransitStop> {
                    return com.cytadex.data.gtfs.utils.MetroEntityFetcher(component.appScope.get(),
                        component.configurationRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.gtfsMigrationRepository.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            57 -> DefaultFavoriteRoutesRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), DefaultFavoriteRoutesLocalDataSource(component.favoriteRoutesDataStore.get()),
                component.gtfsUserPreferencesRepository.get(), component.transitStopRepository.get())

            58 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                TypedDataStoreFactory.create(DataStoreSerializers.of(com.cytadex.data.favorites.routes.local.FavoriteRoutesData.Companion), null,
                    com.cytadex.payment.account.subscription.MigrationsLambda(3, context,
                        FavoriteRoutesMigrator(context)), component.dataScope.get(),
                    StorageFileProducer(component.favoritesStorage.get(), 1), 2)
            }

            59 -> com.cytadex.data.favorites.frequentlinegroups.DefaultFrequentLineGroupsRepository(component.internalFrequentLineGroupsRepository.get())

            60 -> DefaultInternalFrequentLineGroupsRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), DefaultFrequentLineGroupsLocalDataSource(component.frequentLineGroupsDataStore.get()),
                component.gtfsUserPreferencesRepository.get(), component.transitLineGroupRepository.get())

            61 -> {
                val localStorage = com.cytadex.data.favorites.frequentlinegroups.local.FrequentLineGroupsData.Companion
                TypedDataStoreFactory.create(DataStoreSerializers.of(localStorage), null,
                    ContextLambda(component.applicationContextModule.a_5 as CytadexApplication, 11),
                    component.dataScope.get(), StorageFileProducerLambda(component.favoritesStorage.get(), 19), 2)
            }

            // Dependencies are read inside create, so they are resolved each time WorkManager
            // builds this worker, not when the factory itself is built.
            62 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return FrequentLineGroupsWorker(appContext, params,
                        component.internalFrequentLineGroupsRepository.get())
                }
            }

            63 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return JobMaintenanceWorker(appContext, params, component.jobRunner.get())
                }
            }

            // ImmutableSet.of keeps argument order, so the runner receives the GTFS maintenance
            // job before the service-alerts job. The workers in ids 63 and 68 both obtain this
            // runner through component.jobRunner when they are created.
            64 -> com.cytadex.core.job.JobRunner(component.applicationContextModule.a_5 as CytadexApplication,
                ImmutableSet.of(
                    com.cytadex.data.gtfs.utils.GtfsMaintenanceJob(component.gtfsDatabase.get()),
                    com.cytadex.data.dordenex.DordeNexJob(
                        DordeNexLocalDataSource(component.dordeNexDataStore.get()),
                        DordeNexMetadataLocalDataSource(component.dordeNexMetadataDataStore.get()))))

            68 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return JobWorker(appContext, params, component.jobRunner.get())
                }
            }

            // dordeNexStorage backs ids 65 and 67, which must resolve to different files.
            66 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "data_service_alerts")

            67 -> {
                val localStorage = DordeNexMetadata.Companion
                TypedDataStoreFactory.create(DataStoreSerializers.of(localStorage), CorruptionHandlers.replacing(w1_2(7)), null,
                    component.dataScope.get(), StorageFileSupplierLambda(component.dordeNexStorage.get(), 11), 4)
            }

            65 -> {
                val localStorage = DordeNexData.Companion
                TypedDataStoreFactory.create(DataStoreSerializers.of(localStorage),
                    CorruptionHandlers.replacing(com.google.firebase.sessions.n_2(11)), null, component.dataScope.get(),
                    com.cytadex.data.dordenex.DordeNexStorageFileProducer(component.dordeNexStorage.get(), 0), 4)
            }

            // getIconIdMappings() must return an ImmutableSet of pairs; any other set type fails
            // the cast below. The map is presized to the entry count, and pairs are passed to m in
            // the set's iteration order.
            70 -> {
                val entries = getIconIdMappings()
                val map = androidx.collection.MutableScatterMap<Any?, Any?>(entries.size)
                for (pair in entries as ImmutableSet<Pair<Any?, Any?>>) {
                    map.m(pair.first, pair.second)
                }
                map
            }

            // setOf keeps insertion order, and ImmutableSet.copyOf keeps first-occurrence order.
            // The host therefore receives the factories as Default, Secondary, Additional.
            69 -> {
                val application = androidx.compose.runtime.g_2.k(component.applicationContextModule.a_5 as CytadexApplication)
                val extensionFactories = setOf<AppExtension.Factory>(DefaultAppExtension.Factory(),
                    SecondaryAppExtension.Factory(),
                    AdditionalAppExtension.Factory())
                NullChecks.requireProvided(extensionFactories)
                AppExtensionHost(application, ImmutableSet.copyOf(extensionFactories))
            }

            73 -> androidx.datastore.preferences.core.b_2.b(null, component.dataScope.get(),
                com.cytadex.data.taxiconfig.TaxiConfigurationStorageFileProducer(component.tripPlanStorage.get(), 1), 3)

            72 -> DefaultLatestItineraryRepository(component.appScope.get(),
                DefaultLatestItineraryLocalDataStore(component.latestItineraryPreferences.get()),
                component.historyTripPlansRepository.get(), component.itineraryRepository.get())

            71 -> com.cytadex.data.gtfs.metrolanguage.DefaultMetroLanguageRepository(component.appScope.get(),
                MetroLanguageLocalDataSource(component.gtfsDatabase.get()),
                com.cytadex.data.gtfs.metrolanguage.remote.MetroLanguageRemoteDataSource(component.httpClient.get() as HttpClient))

            // The same defaultValue serves as the serializer default and as the corruption
            // replacement. A missing file and an unreadable one both read as HistoryTripPlansData
            // with an empty list.
            76 -> {
                val defaultValue = com.cytadex.data.tripplan.history.local.HistoryTripPlansData(emptyList())
                val fileStorage = com.cytadex.data.tripplan.history.local.HistoryTripPlansData.Companion
                androidx.datastore.core.i_2.c(CompanionSerializer(fileStorage, fileStorage, defaultValue),
                    CorruptionHandlers.replacing(x_2(defaultValue, 16)), null, component.dataScope.get(),
                    com.cytadex.data.configuration.ConfigurationStorageFileProducer(component.tripPlanStorage.get(), 2), 4)
            }

            // The metro geocoding source is passed before the context-based one. Both run on the
            // background dispatcher, and building them resolves the revision, user preferences and
            // metro info repositories.
            77 -> DefaultGeocodingRepository(component.appScope.get(),
                com.cytadex.data.geo.remote.MetroGeocodingRemoteDataSource(component.applicationContextModule.a_5 as CytadexApplication,
                    AppProvisions.provideBackgroundDispatcher(), component.metroRevisionInfoRepository.get(),
                    component.gtfsUserPreferencesRepository.get(), component.metroInfoRepository.get()),
                com.cytadex.data.geo.remote.ContextGeocodingRemoteDataSource(component.applicationContextModule.a_5 as CytadexApplication,
                    AppProvisions.provideBackgroundDispatcher()))

            78 -> com.cytadex.data.gtfs.metroinfo.DefaultMetroInfoRepository(component.appScope.get(), component.metroDataRepository.get())

            // newItineraryUtils() is called each time this binding is built, and the processor is
            // wrapped in ItineraryProcessorAdapter before the repository receives it.
            79 -> com.cytadex.data.tripplan.itinerary.DefaultItineraryRepository(component.itineraryEntitiesRepository.get(),
                component.rawItineraryRepository.get(), component.newItineraryUtils(),
                com.cytadex.data.tripplan.itinerary.utils.ItineraryProcessorAdapter(component.itineraryProcessor.get()))

            80 -> com.cytadex.data.tripplan.itinerary.DefaultItineraryEntitiesRepository(
                DefaultItineraryEntitiesLocalDataSource(component.itineraryEntitiesDataStore.get()))

            81 -> TypedDataStoreFactory.create(DataStoreSerializers.of(ItineraryEntitiesData.Companion),
                CorruptionHandlers.replacing(com.cytadex.app.home.dashboard.suggestions.itinerary.ItinerarySuggestionsLambda(19)), null,
                component.dataScope.get(), StorageFileResolver(component.tripPlanStorage.get(), 1), 4)

            82 -> com.cytadex.data.tripplan.raw.DefaultRawItineraryRepository(component.rawItineraryEntitiesLocalDataSource.get())

            83 -> DefaultRawItineraryEntitiesLocalDataSource(component.rawItineraryEntitiesDataStore.get())

            84 -> TypedDataStoreFactory.create(DataStoreSerializers.of(RawItineraryEntitiesData.Companion),
                CorruptionHandlers.replacing(j0_2(20)), null, component.dataScope.get(),
                GtfsStorageFileProducer(component.tripPlanStorage.get(), 1), 4)

            // Resolving the collection builds all thirteen GTFS repositories. Through them it also
            // builds the Room database from id 24 and the metro data, agency and type
            // repositories.
            85 -> com.cytadex.data.gtfs.collection.GtfsRepositoryCollection(component.metroRevisionInfoRepository.get(),
                component.gtfsUserPreferencesRepository.get(), component.bicycleStopRepository.get(),
                component.transitTypeRepository.get(), component.transitAgencyRepository.get(),
                component.transitLineGroupRepository.get(), component.transitLineRepository.get(),
                component.transitPatternRepository.get(), component.fullTransitPatternRepository.get(),
                component.transitStopRepository.get(), component.fullTransitStopRepository.get(),
                component.shapeRepository.get(), component.shapeSegmentRepository.get())

            12 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "dataCore")

            // CoroutineContext.plus keeps the right-hand element for a repeated key. The
            // dispatcher therefore replaces any dispatcher already present in g_2.b(). Ids 3 and
            // 13 build scopes that differ only in that dispatcher.
            13 -> {
                val dispatcher = AppProvisions.provideBackgroundDispatcher()
                CoroutineScope(SupervisorJob() + dispatcher)
            }

            10 -> DefaultInstallationDataLocalDataSource(component.installationPreferences.get())

            11 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                // DataStore runs migrations in list order before the first read returns.
                // LegacyInstallationDataMigration therefore always runs before
                // LegacyInstallationInfoMigration.
                androidx.datastore.preferences.core.b_2.b(listOf(LegacyInstallationDataMigration(context),
                    LegacyInstallationInfoMigration(context)), component.dataScope.get(),
                    StorageFileProducer(component.dataStorage.get(), 0), 1)
            }

            // Creating this worker resolves kinesisEventSender, userRepository,
            // metroRevisionInfoRepository and all five favorites repositories. The favorites
            // repositories in turn pull in the GTFS stop and line group repositories.
            0 -> object: AssistedWorkerFactory {
                override fun create(appContext: Context, params: WorkerParameters)
                : androidx.work.ListenableWorker {
                    return FavoritesSnapshotWorker(appContext, params,
                        component.kinesisEventSender.get() as com.cytadex.core.aws.kinesis.KinesisEventSender,
                        component.userRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.favoriteLocationsRepository.get(), component.favoriteLineGroupsRepository.get(),
                        component.favoriteStopsRepository.get(), component.favoriteRoutesRepository.get(),
                        component.frequentLineGroupsRepository.get())
                }
            }

            // Building the sender resolves awsCredentialsProvider (id 4, which reads httpClient
            // and authProvider) and kinesisConfigProvider (id 36, which reads userRepository). The
            // first send is therefore preceded by most of the network and user graph.
            1 -> {
                // The context here comes from AppProvisions.provideContext rather than from the
                // application cast used elsewhere; id 2 uses the same path.
                val context = AppProvisions.provideContext(getViewPagerCallback(component))
                val storage = component.appStorage.get()
                val scope = component.appScope.get()
                // Two dispatchers are passed: this one and the background dispatcher from
                // AppProvisions.
                val dispatcher = Dispatchers.Default
                NullChecks.requireProvided(dispatcher)
                com.cytadex.core.aws.kinesis.KinesisEventSender(context, storage, scope, dispatcher,
                    AppProvisions.provideBackgroundDispatcher(), component.awsCredentialsProvider.get(),
                    component.kinesisConfigProvider.get())
            }

            2 -> AppStorage(AppProvisions.provideContext(getViewPagerCallback(component)), "aws")

            // Same construction as id 13, but with the dispatcher t0_2.a instead of the background
            // dispatcher.
            3 -> {
                val dispatcher = Dispatchers.Default
                NullChecks.requireProvided(dispatcher)
                CoroutineScope(SupervisorJob() + dispatcher)
            }

            // tripPlanStorage backs ids 73, 76, 81 and 84. As with favoritesStorage, each of those
            // stores must resolve to its own file.
            74 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "data_trip_plan")

            75 -> com.cytadex.data.tripplan.history.DefaultHistoryTripPlansRepository(
                DefaultHistoryTripPlansLocalDataSource(component.historyTripPlansDataStore.get()),
                component.geocodingRepository.get())

            // The STS client is built with AnonymousAWSCredentials, so the SDK sends its requests
            // unsigned. It does not depend on any credentials this component provides.
            4 -> CytadexAwsCredentialsProvider(component.httpClient.get() as HttpClient, component.appScope.get(),
                component.authProvider.get(), component.kinesisConfigProvider.get(), component.awsCredentialsDataStore.get(),
                AWSSecurityTokenServiceClient(AnonymousAWSCredentials()).also {
                    // The region is fixed to EU_WEST_1 here, independent of anything
                    // kinesisConfigProvider returns.
                    it.setRegion(Region.getRegion(Regions.EU_WEST_1))
                })

            5 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                val appHeadersProvider = component.appHeadersProvider.get()
                val authProvider = component.authProvider.get()
                // The headers provider, auth provider and exception handler are all resolved
                // before the client is constructed. Each of them must be buildable without
                // httpClient.get(). That is why ids 6, 26, 27 and 35 hold their client-dependent
                // collaborators as providers.
                HttpClient(OkHttp, com.cytadex.core.network.HttpClientConfigurator(
                    Optional.of(component.appCallRequestExceptionHandler.get()), Optional.empty(),
                    appHeadersProvider, authProvider, context))
            }

            // userRepository and metroRevisionInfoRepository are passed as providers, not
            // instances. The HttpClient binding (id 5) resolves this headers provider before the
            // client exists, and the bindings for both repositories (ids 7 and 23) need httpClient
            // themselves.
            6 -> com.cytadex.app.request.AppRequestHeadersProvider(AppBuildInfoModule.provideAppBuildInfo(),
                component.userRepository, component.metroRevisionInfoRepository)

            7 -> DefaultUserRepository(component.applicationContextModule.a_5 as CytadexApplication, component.appScope.get(),
                component.clientInfo.get(), component.installationDataRepository.get(), component.authRepository.get(),
                AppBuildInfoModule.provideAppBuildInfo(), component.userLocalDataSource.get(), component.userRemoteDataSource.get())

            8 -> DefaultClientInfoProvider()

            9 -> DefaultInstallationDataRepository(component.appScope.get(), component.installationDataLocalDataSource.get())

            14 -> com.cytadex.data.auth.DefaultAuthRepository(component.authLocalDataSource.get(), component.authRemoteDataSource.get())

            15 -> com.cytadex.data.auth.local.DefaultAuthLocalDataSource(component.authenticationInfoDataStore.get())

            16 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                // The serializer is wrapped with the application context, and
                // AuthenticationInfoMigration runs before the first read of this store.
                androidx.datastore.core.i_2.c(ContextualSerializers.withContext(context,
                    DataStoreSerializers.of(AuthenticationInfo.Companion)), null,
                    listOf(com.cytadex.data.auth.AuthenticationInfoMigration(context)),
                    component.dataScope.get(), com.cytadex.data.auth.AuthStorageFileProducer(component.authStorage.get(), 0), 2)
            }

            17 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "auth")

            18 -> com.cytadex.data.auth.remote.DefaultAuthRemoteDataSource()

            19 -> DefaultUserLocalDataSource(component.userDataStore.get())

            20 -> {
                val fileStorage = com.cytadex.data.user.local.UserData.Companion
                // UserTokenDataMigration takes the HTTP client, so building this store builds
                // httpClient. This does not loop back through the user store only because id 6
                // keeps userRepository as a provider.
                androidx.datastore.core.i_2.c(DataStoreSerializers.of(fileStorage), null,
                    listOf(com.cytadex.data.user.migrations.UserDataMigration(component.applicationContextModule.a_5 as CytadexApplication),
                        UserTokenDataMigration(component.httpClient.get() as HttpClient)),
                    component.dataScope.get(), com.cytadex.data.auth.AuthStorageFileProducer(component.userStorage.get(), 1), 2)
            }

            21 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "user")

            22 -> com.cytadex.data.user.remote.DefaultUserRemoteDataSource(component.applicationContextModule.a_5 as CytadexApplication,
                component.httpClient.get() as HttpClient)

            23 -> com.cytadex.data.gtfs.metrorevision.DefaultMetroRevisionInfoRepository(component.appScope.get(),
                MetroRevisionLocalDataSource(component.gtfsDatabase.get()),
                com.cytadex.data.gtfs.metrorevision.remote.MetroRevisionRemoteDataSource(component.httpClient.get() as HttpClient))

            // Fixed pool of five threads: at most five queries on this database run at once, and
            // further ones wait in the pool's queue. AUTOMATIC lets Room use write-ahead logging
            // except on low-RAM devices. If no migration path exists between the stored and the
            // current schema version, Room drops and recreates the tables instead of failing to
            // open, and stored GTFS rows are lost. Passing true drops every table in the file, not
            // only those Room manages. addTypeConverter hands Room this GtfsTypeConverters
            // instance to use instead of one it creates itself.
            24 -> Room.databaseBuilder(component.applicationContextModule.a_5 as CytadexApplication, GtfsDatabase::class.java, "gtfs")
                .setQueryExecutor(Executors.newFixedThreadPool(5, GtfsThreadFactory()))
                .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
                .fallbackToDestructiveMigration(true)
                .addTypeConverter(GtfsTypeConverters())
                .build()

            25 -> com.cytadex.data.auth.provider.DefaultAuthProvider(component.authRepository.get())

            // Both handlers are passed as providers, not resolved here. The HttpClient binding (id
            // 5) reads this handler while the client is being built. The user and analytics
            // objects behind these providers come from bindings that read httpClient.get() (ids 7
            // and 22, ids 34, 1 and 4). Keeping them unresolved means building this handler builds
            // nothing that needs the client.
            26 -> com.cytadex.app.request.AppCallRequestExceptionHandler(component.userRequestExceptionHandler,
                component.metroRevisionRequestExceptionHandler)

            // userRepository and analyticsReporter stay providers for the same reason as in id 26:
            // their bindings lead to httpClient.get(), and this handler is created on the way to
            // building that client. favoriteLocationsRepository and analyticsRecordFactory are
            // resolved now because their bindings (ids 28, 29 and 31) never read httpClient.
            27 -> com.cytadex.app.request.UserRequestExceptionHandler(component.applicationContextModule.a_5 as CytadexApplication,
                component.userRepository, component.favoriteLocationsRepository.get(),
                component.analyticsRecordFactory.get(), component.analyticsReporter)

            28 -> DefaultFavoriteLocationsRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), DefaultFavoriteLocationsLocalDataSource(component.favoriteLocationsDataStore.get()))

            29 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                TypedDataStoreFactory.create(DataStoreSerializers.of(com.cytadex.data.favorites.location.FavoriteLocationsData.Companion), null,
                    u0_2(5, context, FavoriteLocationsMigrator(context)), component.dataScope.get(),
                    com.cytadex.data.auth.AuthStorageFileProducer(component.favoritesStorage.get(), 2), 2)
            }

            // favoritesStorage backs five stores (ids 29, 39, 54, 58 and 61). DataStore allows
            // only one active instance per file in a process, so each of their file producers must
            // resolve to a different file.
            30 -> AppStorage(component.applicationContextModule.a_5 as CytadexApplication, "data_favorites")

            // The constants come from the SharedPreferences file "kinesis_constants". MODE_PRIVATE
            // limits that file to this application's user id.
            32 -> AnalyticsConstants.Companion.fromPreferences((component.applicationContextModule.a_5 as CytadexApplication)
            .getSharedPreferences("kinesis_constants", Context.MODE_PRIVATE))

            33 -> com.cytadex.location.LocationProviderManager.get(component.applicationContextModule.a_5 as CytadexApplication)
            .getPermissionAwareLowAccuracyRareUpdates().asProvider()

            // The record receives appScope already resolved, while analyticsConstants and
            // analyticsLocation arrive as providers, so the record controls when they are read.
            31 -> object: com.cytadex.core.analytics.model.AnalyticsRecordFactory {
                override fun create(appContext: Context, flowKey: AnalyticsFlowKey): AnalyticsRecord {
                    return AnalyticsRecord(appContext, flowKey, component.appScope.get(),
                        component.analyticsConstants, component.analyticsLocation)
                }
            }

            // analyticsReporter stays a provider because its binding chain ends at
            // httpClient.get(). metroRevisionInfoRepository is resolved here even though its
            // binding (id 23) also reads httpClient. Id 26 holds this handler only as a provider,
            // so this branch does not run inside the client's construction.
            35 -> com.cytadex.app.request.MetroRevisionRequestExceptionHandler(component.applicationContextModule.a_5 as CytadexApplication,
                component.metroRevisionInfoRepository.get(), component.analyticsRecordFactory.get(), component.analyticsReporter)

            34 -> KinesisAnalyticsReporter(component.kinesisEventSender.get() as com.cytadex.core.aws.kinesis.KinesisEventSender)

            36 -> BaseAppKinesisConfigProvider(component.installationDataRepository.get(), AppBuildInfoModule.provideAppBuildInfo(),
                component.clientInfo.get(), component.userRepository.get())

            // Both the corruption handler and the migrations are null here. The credentials
            // serializer is wrapped with the application context, and the file lives in
            // appStorage, which id 1 also uses.
            37 -> androidx.datastore.core.i_2.c(ContextualSerializers.withContext(component.applicationContextModule.a_5 as CytadexApplication,
                DataStoreSerializers.of(com.cytadex.core.aws.credentials.AwsCredentialsData.Companion)), null, null,
                component.dataScope.get(), StorageFileLambda(component.appStorage.get(), 21), 6)

            38 -> DefaultFavoriteLineGroupsRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), DefaultFavoriteLineGroupsLocalDataSource(component.favoriteLineGroupsDataStore.get()),
                component.gtfsUserPreferencesRepository.get(), component.transitLineGroupRepository.get())

            39 -> {
                val context = component.applicationContextModule.a_5 as CytadexApplication
                TypedDataStoreFactory.create(DataStoreSerializers.of(com.cytadex.data.favorites.linegroup.local.FavoriteLineGroupsData.Companion), null,
                    MigrationListProducer(7, context, FavoriteLineGroupsMigrator(context)),
                    component.dataScope.get(),
                    com.cytadex.data.configuration.ConfigurationStorageFileProducer(component.favoritesStorage.get(), 1), 2)
            }

            40 -> com.cytadex.data.gtfs.userpreferences.DefaultGtfsUserPreferencesRepository(
                com.cytadex.data.gtfs.userpreferences.local.GtfsUserPreferencesLocalDataSource(component.gtfsUserPreferencesDataStore.get()))

            41 -> androidx.datastore.preferences.core.b_2.b(null, component.dataScope.get(),
                GtfsStorageFileProducer(component.gtfsStorage.get(), 0), 3)

            86 -> DefaultBicycleStopRepository(component.appScope.get(), component.bicycleProviderRepository.get(),
                BicycleStopLocalDataSource(component.gtfsDatabase.get()), component.bicycleStopFetcherFactory.get())

            87 -> com.cytadex.data.gtfs.bicycleprovider.DefaultBicycleProviderRepository(component.appScope.get(),
                component.metroDataRepository.get())

            88 -> object: com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<BicycleStopEntity, BicycleStop> {
                override fun create(entityType: MetroEntityType,
                    localAllFetcher: PentaFunction<String, String, String, String, AsyncCallback<BicycleStop>, Any?>,
                    localIdsFetcher: PentaFunction<String, String, String, Set<String>, AsyncCallback<Collection<BicycleStopEntity>>, Any?>,
                    localSaver: Function2<BicycleStopEntity, AsyncCallback<BicycleStop>, Any?>,
                    remoteFetcher: PentaFunction<String, String, String, MVSyncedEntity, AsyncCallback<BicycleStopEntity>, Any?>,
                    localBulkSaver: Function2<Collection<BicycleStopEntity>, AsyncCallback<Unit>, Any?>,
                    localDeleter: Function2<BicycleStop, AsyncCallback<Unit>, Any?>,
                    shouldMigrate: Function1<com.cytadex.data.gtfs.migration.GtfsMigrationInfo, com.cytadex.data.gtfs.migration.GtfsMigrationAction>,
                    save: Function2<BicycleStopEntity, String, BicycleStopEntity>): com.cytadex.data.gtfs.utils.MetroEntityFetcher<BicycleStopEntity, BicycleStop> {
                    return com.cytadex.data.gtfs.utils.MetroEntityFetcher(component.appScope.get(),
                        component.configurationRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.gtfsMigrationRepository.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            89 -> com.cytadex.data.gtfs.transitline.DefaultTransitLineRepository(component.transitLineGroupRepository.get())

            90 -> com.cytadex.data.gtfs.transitpattern.DefaultTransitPatternRepository(component.appScope.get(),
                TransitPatternLocalDataSource(component.gtfsDatabase.get()), component.transitPatternFetcherFactory.get())

            91 -> object: com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<TransitPatternEntity, TransitPattern> {
                override fun create(entityType: MetroEntityType,
                    localAllFetcher: PentaFunction<String, String, String, String, AsyncCallback<TransitPattern>, Any?>,
                    localIdsFetcher: PentaFunction<String, String, String, Set<String>, AsyncCallback<Collection<TransitPatternEntity>>, Any?>,
                    localSaver: Function2<TransitPatternEntity, AsyncCallback<TransitPattern>, Any?>,
                    remoteFetcher: PentaFunction<String, String, String, MVSyncedEntity, AsyncCallback<TransitPatternEntity>, Any?>,
                    localBulkSaver: Function2<Collection<TransitPatternEntity>, AsyncCallback<Unit>, Any?>,
                    localDeleter: Function2<TransitPattern, AsyncCallback<Unit>, Any?>,
                    shouldMigrate: Function1<com.cytadex.data.gtfs.migration.GtfsMigrationInfo, com.cytadex.data.gtfs.migration.GtfsMigrationAction>,
                    save: Function2<TransitPatternEntity, String, TransitPatternEntity>): com.cytadex.data.gtfs.utils.MetroEntityFetcher<TransitPatternEntity, TransitPattern> {
                    return com.cytadex.data.gtfs.utils.MetroEntityFetcher(component.appScope.get(),
                        component.configurationRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.gtfsMigrationRepository.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            92 -> DefaultFullTransitPatternRepository(component.appScope.get(), component.transitPatternRepository.get(),
                component.transitStopRepository.get())

            93 -> DefaultFullTransitStopRepository(component.appScope.get(), component.transitStopRepository.get(),
                component.transitLineRepository.get())

            94 -> DefaultShapeRepository(component.appScope.get(), ShapeLocalDataSource(component.gtfsDatabase.get()),
                component.shapeFetcherFactory.get())

            95 -> object: com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<ShapeEntity, Shape> {
                override fun create(entityType: MetroEntityType,
                    localAllFetcher: PentaFunction<String, String, String, String, AsyncCallback<Shape>, Any?>,
                    localIdsFetcher: PentaFunction<String, String, String, Set<String>, AsyncCallback<Collection<ShapeEntity>>, Any?>,
                    localSaver: Function2<ShapeEntity, AsyncCallback<Shape>, Any?>,
                    remoteFetcher: PentaFunction<String, String, String, MVSyncedEntity, AsyncCallback<ShapeEntity>, Any?>,
                    localBulkSaver: Function2<Collection<ShapeEntity>, AsyncCallback<Unit>, Any?>,
                    localDeleter: Function2<Shape, AsyncCallback<Unit>, Any?>,
                    shouldMigrate: Function1<com.cytadex.data.gtfs.migration.GtfsMigrationInfo, com.cytadex.data.gtfs.migration.GtfsMigrationAction>,
                    save: Function2<ShapeEntity, String, ShapeEntity>): com.cytadex.data.gtfs.utils.MetroEntityFetcher<ShapeEntity, Shape> {
                    return com.cytadex.data.gtfs.utils.MetroEntityFetcher(component.appScope.get(),
                        component.configurationRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.gtfsMigrationRepository.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            96 -> DefaultShapeSegmentRepository(component.appScope.get(),
                ShapeSegmentLocalDataSource(component.gtfsDatabase.get()), component.shapeSegmentFetcherFactory.get())

            97 -> object: com.cytadex.data.gtfs.utils.MetroEntityFetcherFactory<ShapeSegmentEntity, ShapeSegment> {
                override fun create(entityType: MetroEntityType,
                    localAllFetcher: PentaFunction<String, String, String, String, AsyncCallback<ShapeSegment>, Any?>,
                    localIdsFetcher: PentaFunction<String, String, String, Set<String>, AsyncCallback<Collection<ShapeSegmentEntity>>, Any?>,
                    localSaver: Function2<ShapeSegmentEntity, AsyncCallback<ShapeSegment>, Any?>,
                    remoteFetcher: PentaFunction<String, String, String, MVSyncedEntity, AsyncCallback<ShapeSegmentEntity>, Any?>,
                    localBulkSaver: Function2<Collection<ShapeSegmentEntity>, AsyncCallback<Unit>, Any?>,
                    localDeleter: Function2<ShapeSegment, AsyncCallback<Unit>, Any?>,
                    shouldMigrate: Function1<com.cytadex.data.gtfs.migration.GtfsMigrationInfo, com.cytadex.data.gtfs.migration.GtfsMigrationAction>,
                    save: Function2<ShapeSegmentEntity, String, ShapeSegmentEntity>): com.cytadex.data.gtfs.utils.MetroEntityFetcher<ShapeSegmentEntity, ShapeSegment> {
                    return com.cytadex.data.gtfs.utils.MetroEntityFetcher(component.appScope.get(),
                        component.configurationRepository.get(), component.metroRevisionInfoRepository.get(),
                        component.gtfsMigrationRepository.get(), component.newMetroEntitySingleFetcher(),
                        component.newMetroEntityPageFetcher(), component.metroEntitySupport.get(),
                        entityType, localAllFetcher, localIdsFetcher, localSaver, remoteFetcher, localBulkSaver, localDeleter,
                        shouldMigrate, save)
                }
            }

            99 -> {
                val fileStorage = com.cytadex.data.taxiconfig.model.TaxiConfigurationData.Companion
                TypedDataStoreFactory.create(DataStoreSerializers.of(fileStorage), CorruptionHandlers.replacing(
                    com.cytadex.app.home.dashboard.suggestions.line.LineSuggestionsLambda
                    (8)), null, component.dataScope.get(),
                    com.cytadex.data.taxiconfig.TaxiConfigurationStorageFileProducer(component.taxiConfigurationStorage.get(), 0), 4)
            }

            98 -> com.cytadex.data.taxiconfig.DefaultTaxiConfigurationRepository(component.applicationContextModule.a_5 as CytadexApplication,
                component.appScope.get(), component.configurationRepository.get(), AppBuildInfoModule.provideAppBuildInfo(),
                DefaultTaxiConfigurationLocalDataSource(component.taxiConfigurationDataStore.get()),
                com.cytadex.data.taxiconfig.remote.TaxiConfigurationRemoteDataSource(component.applicationContextModule.a_5 as CytadexApplication,
                    AppBuildInfoModule.provideAppBuildInfo(), component.httpClient.get() as HttpClient))

            else -> throw AssertionError(providerId)
        }) as T
    }
}
