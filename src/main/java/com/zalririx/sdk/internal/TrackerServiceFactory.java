/*
 * get reads three providers and casts them to TrackersManager, TrackerCache and ServerClock.
 * provide then asks SdkModule.provideTrackingStore for the result and throws NullPointerException
 * if it is null. The TrackersManager argument is the type TrackingServiceFactory returns.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

/**
 * Builds the BeOutEventHandler from a TrackersManager, a TrackerCache and the ServerClock.
 * BeOutServiceFactory takes a BeOutEventHandler as input.
 */
public final class TrackerServiceFactory implements javax.inject.Provider {
    private final SdkModule module;
    /**
     * Its value is cast to TrackersManager in get.
     */
    private final javax.inject.Provider trackingServiceProvider;
    private final javax.inject.Provider trackerCacheProvider;
    /**
     * Its value is cast to ServerClock, the type ScannerFactory, SyncServiceFactory and
     * TrackingServiceFactory also take.
     */
    private final javax.inject.Provider serverClockProvider;

    public TrackerServiceFactory(SdkModule module, javax.inject.Provider trackingServiceProvider, javax.inject.Provider trackerCacheProvider, javax.inject.Provider serverClockProvider) {
        this.module = module;
        this.trackingServiceProvider = trackingServiceProvider;
        this.trackerCacheProvider = trackerCacheProvider;
        this.serverClockProvider = serverClockProvider;
    }

    @Override
    public BeOutEventHandler get() {
        // trackerCacheProvider supplies the TrackerCache argument. The argument order must
        // match the parameters of provide, or a cast fails.
        return provide(module, (com.zalririx.sdk.internal.services.tracking.TrackersManager) trackingServiceProvider.get(), (TrackerCache) trackerCacheProvider.get(), (ServerClock) serverClockProvider.get());
    }

    public static TrackerServiceFactory create(SdkModule module, javax.inject.Provider trackingServiceProvider, javax.inject.Provider trackerCacheProvider, javax.inject.Provider serverClockProvider) {
        return new TrackerServiceFactory(module, trackingServiceProvider, trackerCacheProvider, serverClockProvider);
    }

    public static BeOutEventHandler provide(SdkModule module, com.zalririx.sdk.internal.services.tracking.TrackersManager trackersManager, TrackerCache trackerCache, ServerClock serverClock) {
        // The module method is provideTrackingStore. Its BeOutEventHandler result is what the
        // trackingStoreProvider of BeOutServiceFactory has to yield.
        BeOutEventHandler store = module.provideTrackingStore(trackersManager, trackerCache, serverClock);
        Preconditions.checkNotNullFromProvides(store);
        return store;
    }
}
