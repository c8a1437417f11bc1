package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import android.content.Context;

/**
 * Assembles the TrackersManager from the module plus twenty-one dependencies. SyncServiceFactory
 * and TrackerServiceFactory both take a TrackersManager as input.
 */
public final class TrackingServiceFactory implements javax.inject.Provider {
    private final SdkModule module;
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider trackerStoreProvider;
    private final javax.inject.Provider journeyProvider;
    private final javax.inject.Provider sensorsProvider;
    private final javax.inject.Provider locationSourceProvider;
    private final javax.inject.Provider permissionsProvider;
    private final javax.inject.Provider authProvider;
    private final javax.inject.Provider sessionProvider;
    private final javax.inject.Provider syncManagerProvider;
    private final javax.inject.Provider networkProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider serverClockProvider;
    private final javax.inject.Provider contextWrapperProvider;
    private final javax.inject.Provider syncProvider;
    private final javax.inject.Provider notifierProvider;
    private final javax.inject.Provider reporterProvider;
    private final javax.inject.Provider analyticsProvider;
    private final javax.inject.Provider eventStoreProvider;
    private final javax.inject.Provider loggerProvider;
    private final javax.inject.Provider appStateProvider;
    private final javax.inject.Provider dispatcherProvider;

    /**
     * The constructor, create and get list the providers in the same order. Adding or removing a
     * dependency means changing all three, and provide, in step.
     */
    public TrackingServiceFactory(SdkModule module, javax.inject.Provider contextProvider, javax.inject.Provider trackerStoreProvider, javax.inject.Provider journeyProvider, javax.inject.Provider sensorsProvider, javax.inject.Provider locationSourceProvider, javax.inject.Provider permissionsProvider, javax.inject.Provider authProvider, javax.inject.Provider sessionProvider, javax.inject.Provider syncManagerProvider, javax.inject.Provider networkProvider, javax.inject.Provider scopeProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider contextWrapperProvider, javax.inject.Provider syncProvider, javax.inject.Provider notifierProvider, javax.inject.Provider reporterProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider eventStoreProvider, javax.inject.Provider loggerProvider, javax.inject.Provider appStateProvider, javax.inject.Provider dispatcherProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.trackerStoreProvider = trackerStoreProvider;
        this.journeyProvider = journeyProvider;
        this.sensorsProvider = sensorsProvider;
        this.locationSourceProvider = locationSourceProvider;
        this.permissionsProvider = permissionsProvider;
        this.authProvider = authProvider;
        this.sessionProvider = sessionProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.networkProvider = networkProvider;
        this.scopeProvider = scopeProvider;
        this.serverClockProvider = serverClockProvider;
        this.contextWrapperProvider = contextWrapperProvider;
        this.syncProvider = syncProvider;
        this.notifierProvider = notifierProvider;
        this.reporterProvider = reporterProvider;
        this.analyticsProvider = analyticsProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.loggerProvider = loggerProvider;
        this.appStateProvider = appStateProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public com.zalririx.sdk.internal.services.tracking.TrackersManager get() {
        // Each provider is cast to the type at its position in provide, and the field name does
        // not decide it: journeyProvider supplies the TrackerSqliteAdapter, permissionsProvider
        // the HeartbeatMonitor, and loggerProvider the PlayServicesVersion. All twenty-one types
        // differ, so a provider out of place throws ClassCastException on the first get.
        // FlushingEventBroadcast, OutOfCommunityWarningScheduler and TrackerActiveMonitor are
        // types other factories here produce.
        return provide(module, (Context) contextProvider.get(), (TrackerHttpAdapter) trackerStoreProvider.get(), (TrackerSqliteAdapter) journeyProvider.get(), (EventsSqliteAdapter) sensorsProvider.get(), (EventStore) locationSourceProvider.get(), (HeartbeatMonitor) permissionsProvider.get(), (CheckoutWarningMonitor) authProvider.get(), (LocationOutdatedMonitor) sessionProvider.get(), (OutOfCommunityWarningScheduler) syncManagerProvider.get(), (SensorDataCollector) networkProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get(), (ServerClock) serverClockProvider.get(), (FlushingEventBroadcast) contextWrapperProvider.get(), (TrackerActiveMonitor) syncProvider.get(), (CommunityStore) notifierProvider.get(), (TelemetryService) reporterProvider.get(), (BeaconScanFlow) analyticsProvider.get(), (LifeCycleMonitor) eventStoreProvider.get(), (PlayServicesVersion) loggerProvider.get(), (MotionDataRepository) appStateProvider.get(), (DispatcherProvider2) dispatcherProvider.get());
    }

    public static TrackingServiceFactory create(SdkModule module, javax.inject.Provider contextProvider, javax.inject.Provider trackerStoreProvider, javax.inject.Provider journeyProvider, javax.inject.Provider sensorsProvider, javax.inject.Provider locationSourceProvider, javax.inject.Provider permissionsProvider, javax.inject.Provider authProvider, javax.inject.Provider sessionProvider, javax.inject.Provider syncManagerProvider, javax.inject.Provider networkProvider, javax.inject.Provider scopeProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider contextWrapperProvider, javax.inject.Provider syncProvider, javax.inject.Provider notifierProvider, javax.inject.Provider reporterProvider, javax.inject.Provider analyticsProvider, javax.inject.Provider eventStoreProvider, javax.inject.Provider loggerProvider, javax.inject.Provider appStateProvider, javax.inject.Provider dispatcherProvider) {
        return new TrackingServiceFactory(module, contextProvider, trackerStoreProvider, journeyProvider, sensorsProvider, locationSourceProvider, permissionsProvider, authProvider, sessionProvider, syncManagerProvider, networkProvider, scopeProvider, serverClockProvider, contextWrapperProvider, syncProvider, notifierProvider, reporterProvider, analyticsProvider, eventStoreProvider, loggerProvider, appStateProvider, dispatcherProvider);
    }

    public static com.zalririx.sdk.internal.services.tracking.TrackersManager provide(SdkModule module, android.content.Context context, TrackerHttpAdapter trackerHttpAdapter, TrackerSqliteAdapter trackerSqliteAdapter, EventsSqliteAdapter eventsSqliteAdapter, EventStore eventStore, HeartbeatMonitor heartbeatMonitor, CheckoutWarningMonitor checkoutWarningMonitor, LocationOutdatedMonitor locationOutdatedMonitor, OutOfCommunityWarningScheduler outOfCommunityWarningScheduler, SensorDataCollector sensorDataCollector, kotlinx.coroutines.CoroutineScope scope, ServerClock serverClock, FlushingEventBroadcast flushingEventBroadcast, TrackerActiveMonitor trackerActiveMonitor, CommunityStore communityStore, TelemetryService telemetryService, BeaconScanFlow beaconScanFlow, LifeCycleMonitor lifeCycleMonitor, PlayServicesVersion playServicesVersion, MotionDataRepository motionDataRepository, DispatcherProvider2 dispatcherProvider) {
        com.zalririx.sdk.internal.services.tracking.TrackersManager manager = module.provideTrackersManager(context, trackerHttpAdapter, trackerSqliteAdapter, eventsSqliteAdapter, eventStore, heartbeatMonitor, checkoutWarningMonitor, locationOutdatedMonitor, outOfCommunityWarningScheduler, sensorDataCollector, scope, serverClock, flushingEventBroadcast, trackerActiveMonitor, communityStore, telemetryService, beaconScanFlow, lifeCycleMonitor, playServicesVersion, motionDataRepository, dispatcherProvider);
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }
}
