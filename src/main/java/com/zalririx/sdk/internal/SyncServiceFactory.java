/*
 * Builds the TrackerCoordinator through SdkModule from the TrackersManager, the ServerClock and an
 * EventStore, and rejects a null result. Its TrackersManager input is the type
 * TrackingServiceFactory produces. That factory also takes an EventStore and the ServerClock, so
 * this coordinator sits downstream of it.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class SyncServiceFactory implements javax.inject.Provider {
    private final SdkModule module;
    /**
     * Its value is cast to TrackersManager in get.
     */
    private final javax.inject.Provider trackingServiceProvider;
    private final javax.inject.Provider serverClockProvider;
    /**
     * Its value is cast to EventStore, the same input type TrackingServiceFactory receives.
     */
    private final javax.inject.Provider eventStoreProvider;

    public SyncServiceFactory(SdkModule module, javax.inject.Provider trackingServiceProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider eventStoreProvider) {
        this.module = module;
        this.trackingServiceProvider = trackingServiceProvider;
        this.serverClockProvider = serverClockProvider;
        this.eventStoreProvider = eventStoreProvider;
    }

    @Override
    public TrackerCoordinator get() {
        // Reads the providers in field order on every call; nothing is kept between calls.
        return provide(module, (com.zalririx.sdk.internal.services.tracking.TrackersManager) trackingServiceProvider.get(), (ServerClock) serverClockProvider.get(), (EventStore) eventStoreProvider.get());
    }

    public static SyncServiceFactory create(SdkModule module, javax.inject.Provider trackingServiceProvider, javax.inject.Provider serverClockProvider, javax.inject.Provider eventStoreProvider) {
        return new SyncServiceFactory(module, trackingServiceProvider, serverClockProvider, eventStoreProvider);
    }

    public static TrackerCoordinator provide(SdkModule module, com.zalririx.sdk.internal.services.tracking.TrackersManager trackersManager, ServerClock serverClock, EventStore eventStore) {
        TrackerCoordinator coordinator = module.provideTrackerCoordinator(trackersManager, serverClock, eventStore);
        Preconditions.checkNotNullFromProvides(coordinator);
        return coordinator;
    }
}
