package com.zalririx.sdk.internal;

/**
 * Builds the TrackerCoordinator from a TrackersManager, the ServerClock and an EventStore.
 */
public final class SyncServiceFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 trackingServiceProvider;
    private final ea0.a_2 serverClockProvider;
    private final ea0.a_2 eventStoreProvider;

    public SyncServiceFactory(ServiceModule module, ea0.a_2 trackingServiceProvider, ea0.a_2 serverClockProvider, ea0.a_2 eventStoreProvider) {
        this.module = module;
        this.trackingServiceProvider = trackingServiceProvider;
        this.serverClockProvider = serverClockProvider;
        this.eventStoreProvider = eventStoreProvider;
    }

    @Override
    public TrackerCoordinator get() {
        // TrackersManager is the type TrackingServiceFactory produces, and that factory takes an
        // EventStore too. Both are read through providers on each get.
        return provide(module, (com.zalririx.sdk.internal.services.tracking.TrackersManager) trackingServiceProvider.get(), (ServerClock) serverClockProvider.get(), (EventStore) eventStoreProvider.get());
    }

    public static SyncServiceFactory create(ServiceModule module, ea0.a_2 trackingServiceProvider, ea0.a_2 serverClockProvider, ea0.a_2 eventStoreProvider) {
        return new SyncServiceFactory(module, trackingServiceProvider, serverClockProvider, eventStoreProvider);
    }

    public static TrackerCoordinator provide(ServiceModule module, com.zalririx.sdk.internal.services.tracking.TrackersManager trackersManager, ServerClock serverClock, EventStore eventStore) {
        TrackerCoordinator coordinator = module.provideTrackerCoordinator(trackersManager, serverClock, eventStore);
        ac.k_2.p(coordinator);
        return coordinator;
    }
}
