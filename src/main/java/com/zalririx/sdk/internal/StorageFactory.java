/*
 * Builds the TrackerActiveMonitor through SdkModule from a TrackerHttpAdapter, a LifeCycleMonitor
 * and a CoroutineScope, and throws NullPointerException if the module returns null. The result
 * feeds TrackingServiceFactory, which also takes TrackerHttpAdapter and LifeCycleMonitor directly.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class StorageFactory implements javax.inject.Provider {
    private final SdkModule module;
    /**
     * Its value is cast to TrackerHttpAdapter in get.
     */
    private final javax.inject.Provider trackerStoreProvider;
    /**
     * Its value is cast to LifeCycleMonitor in get and passed on as eventStore.
     */
    private final javax.inject.Provider eventStoreProvider;
    private final javax.inject.Provider scopeProvider;

    public StorageFactory(SdkModule module, javax.inject.Provider trackerStoreProvider, javax.inject.Provider eventStoreProvider, javax.inject.Provider scopeProvider) {
        this.module = module;
        this.trackerStoreProvider = trackerStoreProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.scopeProvider = scopeProvider;
    }

    @Override
    public TrackerActiveMonitor get() {
        // Providers are read left to right on each call, so if trackerStoreProvider throws, the
        // other two are never read.
        return provide(module, (TrackerHttpAdapter) trackerStoreProvider.get(), (LifeCycleMonitor) eventStoreProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get());
    }

    public static StorageFactory create(SdkModule module, javax.inject.Provider trackerStoreProvider, javax.inject.Provider eventStoreProvider, javax.inject.Provider scopeProvider) {
        return new StorageFactory(module, trackerStoreProvider, eventStoreProvider, scopeProvider);
    }

    public static TrackerActiveMonitor provide(SdkModule module, TrackerHttpAdapter trackerStore, LifeCycleMonitor eventStore, kotlinx.coroutines.CoroutineScope scope) {
        TrackerActiveMonitor monitor = module.provideTrackerActiveMonitor(trackerStore, eventStore, scope);
        Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
