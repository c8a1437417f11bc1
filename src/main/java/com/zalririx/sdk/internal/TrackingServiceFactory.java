/*
 * Assembles the TrackersManager, which has the most inputs of any factory here: a Context, a
 * CoroutineScope, a DispatcherProvider2 and eighteen collaborators. Those collaborators cover HTTP
 * and SQLite adapters, monitors, stores, telemetry, beacon scanning and motion data. get reads all
 * twenty-one providers in a fixed order, casts each value and passes them to provide. provide
 * forwards them unchanged to SdkModule.provideTrackersManager and rejects a null result. The
 * manager feeds SyncServiceFactory and TrackerServiceFactory, so an exception here propagates into
 * their get when their provider is this factory.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import android.content.Context;

public final class TrackingServiceFactory implements javax.inject.Provider {
    /**
     * The same SdkModule type as the other SdkModule factories; only provideTrackersManager is
     * called on it here.
     */
    private final SdkModule module;
    /**
     * Read first on each get. The Context it yields is the only Android framework type among the
     * inputs.
     */
    private final javax.inject.Provider contextProvider;
    /**
     * Yields the TrackerHttpAdapter. StorageFactory takes the same type as its trackerStore input,
     * so both factories can share one adapter if given the same provider.
     */
    private final javax.inject.Provider trackerHttpAdapterProvider;
    /**
     * Cast to TrackerSqliteAdapter, kept apart from the EventsSqliteAdapter read next.
     */
    private final javax.inject.Provider trackerSqliteAdapterProvider;
    private final javax.inject.Provider eventsSqliteAdapterProvider;
    /**
     * Cast to EventStore, the type SyncServiceFactory also takes.
     */
    private final javax.inject.Provider eventStoreProvider;
    /**
     * Cast to HeartbeatMonitor. It and the two monitors read after it are three distinct monitor
     * types, passed in that order.
     */
    private final javax.inject.Provider heartbeatMonitorProvider;
    private final javax.inject.Provider checkoutWarningMonitorProvider;
    private final javax.inject.Provider locationOutdatedMonitorProvider;
    /**
     * Must yield an OutOfCommunityWarningScheduler, which is what SyncManagerFactory.get returns.
     */
    private final javax.inject.Provider outOfCommunityWarningSchedulerProvider;
    private final javax.inject.Provider sensorDataCollectorProvider;
    /**
     * The CoroutineScope passed to the manager. StorageFactory, SyncManagerFactory and
     * BeOutServiceFactory take a CoroutineScope as well.
     */
    private final javax.inject.Provider scopeProvider;
    /**
     * Cast to ServerClock, the same clock input used by ScannerFactory, SyncServiceFactory and
     * TrackerServiceFactory.
     */
    private final javax.inject.Provider serverClockProvider;
    /**
     * Yields a FlushingEventBroadcast, which ContextWrapperFactory creates anew on each of its
     * gets.
     */
    private final javax.inject.Provider flushingEventBroadcastProvider;
    /**
     * Yields the TrackerActiveMonitor that StorageFactory builds from a TrackerHttpAdapter and a
     * LifeCycleMonitor, both of which this factory also receives directly.
     */
    private final javax.inject.Provider trackerActiveMonitorProvider;
    private final javax.inject.Provider communityStoreProvider;
    private final javax.inject.Provider telemetryServiceProvider;
    private final javax.inject.Provider beaconScanFlowProvider;
    /**
     * Cast to LifeCycleMonitor, the same type StorageFactory passes on as eventStore.
     */
    private final javax.inject.Provider lifeCycleMonitorProvider;
    private final javax.inject.Provider playServicesVersionProvider;
    private final javax.inject.Provider motionDataRepositoryProvider;
    /**
     * Read last and cast to DispatcherProvider2, which DispatcherProvider implements.
     */
    private final javax.inject.Provider dispatcherProvider;

    public TrackingServiceFactory(SdkModule module, javax.inject.Provider contextProvider, javax.inject.Provider trackerHttpAdapterProvider, javax.inject.Provider trackerSqliteAdapterProvider, javax.inject.Provider eventsSqliteAdapterProvider, javax.inject.Provider eventStoreProvider, javax.inject.Provider heartbeatMonitorProvider, javax.inject.Provider checkoutWarningMonitorProvider, javax.inject.Provider locationOutdatedMonitorProvider, javax.inject.Provider outOfCommunityWarningSchedulerProvider, javax.inject.Provider sensorDataCollectorProvider, javax.inject.Provider scopeProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider flushingEventBroadcastProvider, javax.inject.Provider trackerActiveMonitorProvider, javax.inject.Provider communityStoreProvider, javax.inject.Provider telemetryServiceProvider, javax.inject.Provider beaconScanFlowProvider, javax.inject.Provider lifeCycleMonitorProvider, javax.inject.Provider playServicesVersionProvider, javax.inject.Provider motionDataRepositoryProvider, javax.inject.Provider dispatcherProvider) {
        // The constructor only stores the module and the providers; no provider is called until
        // get.
        this.module = module;
        this.contextProvider = contextProvider;
        this.trackerHttpAdapterProvider = trackerHttpAdapterProvider;
        this.trackerSqliteAdapterProvider = trackerSqliteAdapterProvider;
        this.eventsSqliteAdapterProvider = eventsSqliteAdapterProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.heartbeatMonitorProvider = heartbeatMonitorProvider;
        this.checkoutWarningMonitorProvider = checkoutWarningMonitorProvider;
        this.locationOutdatedMonitorProvider = locationOutdatedMonitorProvider;
        this.outOfCommunityWarningSchedulerProvider = outOfCommunityWarningSchedulerProvider;
        this.sensorDataCollectorProvider = sensorDataCollectorProvider;
        this.scopeProvider = scopeProvider;
        this.serverClockProvider = serverClockProvider;
        this.flushingEventBroadcastProvider = flushingEventBroadcastProvider;
        this.trackerActiveMonitorProvider = trackerActiveMonitorProvider;
        this.communityStoreProvider = communityStoreProvider;
        this.telemetryServiceProvider = telemetryServiceProvider;
        this.beaconScanFlowProvider = beaconScanFlowProvider;
        this.lifeCycleMonitorProvider = lifeCycleMonitorProvider;
        this.playServicesVersionProvider = playServicesVersionProvider;
        this.motionDataRepositoryProvider = motionDataRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public com.zalririx.sdk.internal.services.tracking.TrackersManager get() {
        // Each provider is cast to the type at its position in provide. All twenty-one types
        // differ, so a provider out of place throws ClassCastException on the first get.
        // FlushingEventBroadcast, OutOfCommunityWarningScheduler and TrackerActiveMonitor are
        // types other factories here produce.
        return provide(module, (Context) contextProvider.get(), (TrackerHttpAdapter) trackerHttpAdapterProvider.get(), (TrackerSqliteAdapter) trackerSqliteAdapterProvider.get(), (EventsSqliteAdapter) eventsSqliteAdapterProvider.get(), (EventStore) eventStoreProvider.get(), (HeartbeatMonitor) heartbeatMonitorProvider.get(), (CheckoutWarningMonitor) checkoutWarningMonitorProvider.get(), (LocationOutdatedMonitor) locationOutdatedMonitorProvider.get(), (OutOfCommunityWarningScheduler) outOfCommunityWarningSchedulerProvider.get(), (SensorDataCollector) sensorDataCollectorProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get(), (ServerClock) serverClockProvider.get(), (FlushingEventBroadcast) flushingEventBroadcastProvider.get(), (TrackerActiveMonitor) trackerActiveMonitorProvider.get(), (CommunityStore) communityStoreProvider.get(), (TelemetryService) telemetryServiceProvider.get(), (BeaconScanFlow) beaconScanFlowProvider.get(), (LifeCycleMonitor) lifeCycleMonitorProvider.get(), (PlayServicesVersion) playServicesVersionProvider.get(), (MotionDataRepository) motionDataRepositoryProvider.get(), (DispatcherProvider2) dispatcherProvider.get());
    }

    /**
     * Takes the providers in the same order as the constructor and stores them unchecked. A null
     * provider surfaces only as a NullPointerException in get.
     */
    public static TrackingServiceFactory create(SdkModule module, javax.inject.Provider contextProvider, javax.inject.Provider trackerHttpAdapterProvider, javax.inject.Provider trackerSqliteAdapterProvider, javax.inject.Provider eventsSqliteAdapterProvider, javax.inject.Provider eventStoreProvider, javax.inject.Provider heartbeatMonitorProvider, javax.inject.Provider checkoutWarningMonitorProvider, javax.inject.Provider locationOutdatedMonitorProvider, javax.inject.Provider outOfCommunityWarningSchedulerProvider, javax.inject.Provider sensorDataCollectorProvider, javax.inject.Provider scopeProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider flushingEventBroadcastProvider, javax.inject.Provider trackerActiveMonitorProvider, javax.inject.Provider communityStoreProvider, javax.inject.Provider telemetryServiceProvider, javax.inject.Provider beaconScanFlowProvider, javax.inject.Provider lifeCycleMonitorProvider, javax.inject.Provider playServicesVersionProvider, javax.inject.Provider motionDataRepositoryProvider, javax.inject.Provider dispatcherProvider) {
        return new TrackingServiceFactory(module, contextProvider, trackerHttpAdapterProvider, trackerSqliteAdapterProvider, eventsSqliteAdapterProvider, eventStoreProvider, heartbeatMonitorProvider, checkoutWarningMonitorProvider, locationOutdatedMonitorProvider, outOfCommunityWarningSchedulerProvider, sensorDataCollectorProvider, scopeProvider, serverClockProvider, flushingEventBroadcastProvider, trackerActiveMonitorProvider, communityStoreProvider, telemetryServiceProvider, beaconScanFlowProvider, lifeCycleMonitorProvider, playServicesVersionProvider, motionDataRepositoryProvider, dispatcherProvider);
    }

    /**
     * Forwards all twenty-one values, in order, to SdkModule.provideTrackersManager without
     * touching them; only the return value is checked.
     */
    public static com.zalririx.sdk.internal.services.tracking.TrackersManager provide(SdkModule module, android.content.Context context, TrackerHttpAdapter trackerHttpAdapter, TrackerSqliteAdapter trackerSqliteAdapter, EventsSqliteAdapter eventsSqliteAdapter, EventStore eventStore, HeartbeatMonitor heartbeatMonitor, CheckoutWarningMonitor checkoutWarningMonitor, LocationOutdatedMonitor locationOutdatedMonitor, OutOfCommunityWarningScheduler outOfCommunityWarningScheduler, SensorDataCollector sensorDataCollector, kotlinx.coroutines.CoroutineScope scope, ServerClock serverClock, FlushingEventBroadcast flushingEventBroadcast, TrackerActiveMonitor trackerActiveMonitor, CommunityStore communityStore, TelemetryService telemetryService, BeaconScanFlow beaconScanFlow, LifeCycleMonitor lifeCycleMonitor, PlayServicesVersion playServicesVersion, MotionDataRepository motionDataRepository, DispatcherProvider2 dispatcherProvider) {
        // Argument order mirrors the parameters of provide exactly. Adding an input means changing
        // the fields, constructor, create, get, provide and this call together.
        com.zalririx.sdk.internal.services.tracking.TrackersManager manager = module.provideTrackersManager(context, trackerHttpAdapter, trackerSqliteAdapter, eventsSqliteAdapter, eventStore, heartbeatMonitor, checkoutWarningMonitor, locationOutdatedMonitor, outOfCommunityWarningScheduler, sensorDataCollector, scope, serverClock, flushingEventBroadcast, trackerActiveMonitor, communityStore, telemetryService, beaconScanFlow, lifeCycleMonitor, playServicesVersion, motionDataRepository, dispatcherProvider);
        // A null manager throws NullPointerException here, so SyncServiceFactory and
        // TrackerServiceFactory never receive null from this path.
        Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }
}
