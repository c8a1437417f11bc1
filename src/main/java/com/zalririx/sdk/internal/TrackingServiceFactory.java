package com.zalririx.sdk.internal;

import android.content.Context;

/**
 * Assembles the TrackersManager from the module plus twenty-one dependencies. SyncServiceFactory
 * and TrackerServiceFactory both take a TrackersManager as input.
 */
public final class TrackingServiceFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 contextProvider;
    private final ea0.a_2 trackerStoreProvider;
    private final ea0.a_2 journeyProvider;
    private final ea0.a_2 sensorsProvider;
    private final ea0.a_2 locationSourceProvider;
    private final ea0.a_2 permissionsProvider;
    private final ea0.a_2 authProvider;
    private final ea0.a_2 sessionProvider;
    private final ea0.a_2 syncManagerProvider;
    private final ea0.a_2 networkProvider;
    private final ea0.a_2 scopeProvider;
    private final ea0.a_2 serverClockProvider;
    private final ea0.a_2 contextWrapperProvider;
    private final ea0.a_2 syncProvider;
    private final ea0.a_2 notifierProvider;
    private final ea0.a_2 reporterProvider;
    private final ea0.a_2 analyticsProvider;
    private final ea0.a_2 eventStoreProvider;
    private final ea0.a_2 loggerProvider;
    private final ea0.a_2 appStateProvider;
    private final ea0.a_2 dispatcherProvider;

    /**
     * The constructor, create and get list the providers in the same order. Adding or removing a
     * dependency means changing all three, and provide, in step.
     */
    public TrackingServiceFactory(ServiceModule module, ea0.a_2 contextProvider, ea0.a_2 trackerStoreProvider, ea0.a_2 journeyProvider, ea0.a_2 sensorsProvider, ea0.a_2 locationSourceProvider, ea0.a_2 permissionsProvider, ea0.a_2 authProvider, ea0.a_2 sessionProvider, ea0.a_2 syncManagerProvider, ea0.a_2 networkProvider, ea0.a_2 scopeProvider, ea0.a_2 serverClockProvider, ea0.a_2 contextWrapperProvider, ea0.a_2 syncProvider, ea0.a_2 notifierProvider, ea0.a_2 reporterProvider, ea0.a_2 analyticsProvider, ea0.a_2 eventStoreProvider, ea0.a_2 loggerProvider, ea0.a_2 appStateProvider, ea0.a_2 dispatcherProvider) {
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

    public static TrackingServiceFactory create(ServiceModule module, ea0.a_2 contextProvider, ea0.a_2 trackerStoreProvider, ea0.a_2 journeyProvider, ea0.a_2 sensorsProvider, ea0.a_2 locationSourceProvider, ea0.a_2 permissionsProvider, ea0.a_2 authProvider, ea0.a_2 sessionProvider, ea0.a_2 syncManagerProvider, ea0.a_2 networkProvider, ea0.a_2 scopeProvider, ea0.a_2 serverClockProvider, ea0.a_2 contextWrapperProvider, ea0.a_2 syncProvider, ea0.a_2 notifierProvider, ea0.a_2 reporterProvider, ea0.a_2 analyticsProvider, ea0.a_2 eventStoreProvider, ea0.a_2 loggerProvider, ea0.a_2 appStateProvider, ea0.a_2 dispatcherProvider) {
        return new TrackingServiceFactory(module, contextProvider, trackerStoreProvider, journeyProvider, sensorsProvider, locationSourceProvider, permissionsProvider, authProvider, sessionProvider, syncManagerProvider, networkProvider, scopeProvider, serverClockProvider, contextWrapperProvider, syncProvider, notifierProvider, reporterProvider, analyticsProvider, eventStoreProvider, loggerProvider, appStateProvider, dispatcherProvider);
    }

    /**
     * Parameter names mirror the provider fields, so go by the declared types to see what each
     * argument is.
     */
    public static com.zalririx.sdk.internal.services.tracking.TrackersManager provide(ServiceModule module, android.content.Context context, TrackerHttpAdapter trackerHttpAdapter, TrackerSqliteAdapter journey, EventsSqliteAdapter sensors, EventStore locationSource, HeartbeatMonitor permissions, CheckoutWarningMonitor auth, LocationOutdatedMonitor session, OutOfCommunityWarningScheduler syncManager, SensorDataCollector network, kotlinx.coroutines.CoroutineScope scope, ServerClock clock, FlushingEventBroadcast contextWrapper, TrackerActiveMonitor sync, CommunityStore notifier, TelemetryService reporter, BeaconScanFlow analytics, LifeCycleMonitor eventStore, PlayServicesVersion logger, MotionDataRepository appState, DispatcherProvider2 dispatcherProvider2) {
        com.zalririx.sdk.internal.services.tracking.TrackersManager manager = module.provideTrackersManager(context, trackerHttpAdapter, journey, sensors, locationSource, permissions, auth, session, syncManager, network, scope, clock, contextWrapper, sync, notifier, reporter, analytics, eventStore, logger, appState, dispatcherProvider2);
        ac.k_2.p(manager);
        return manager;
    }
}
