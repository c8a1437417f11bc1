package com.zalririx.sdk.internal;

public final class StorageFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 trackerStoreProvider;
    private final ea0.a_2 eventStoreProvider;
    private final ea0.a_2 scopeProvider;

    public StorageFactory(ServiceModule module, ea0.a_2 trackerStoreProvider, ea0.a_2 eventStoreProvider, ea0.a_2 scopeProvider) {
        this.module = module;
        this.trackerStoreProvider = trackerStoreProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.scopeProvider = scopeProvider;
    }

    /**
     * TrackingServiceFactory takes a TrackerActiveMonitor as its sync argument.
     */
    @Override
    public TrackerActiveMonitor get() {
        // trackerStoreProvider yields the TrackerHttpAdapter and eventStoreProvider the
        // LifeCycleMonitor. Position, not field name, decides which argument each provider fills.
        return provide(module, (TrackerHttpAdapter) trackerStoreProvider.get(), (LifeCycleMonitor) eventStoreProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get());
    }

    public static StorageFactory create(ServiceModule module, ea0.a_2 trackerStoreProvider, ea0.a_2 eventStoreProvider, ea0.a_2 scopeProvider) {
        return new StorageFactory(module, trackerStoreProvider, eventStoreProvider, scopeProvider);
    }

    public static TrackerActiveMonitor provide(ServiceModule module, TrackerHttpAdapter trackerStore, LifeCycleMonitor eventStore, kotlinx.coroutines.CoroutineScope scope) {
        TrackerActiveMonitor monitor = module.provideTrackerActiveMonitor(trackerStore, eventStore, scope);
        ac.k_2.p(monitor);
        return monitor;
    }
}
