package com.zalririx.sdk.internal;

/**
 * Builds the OutOfCommunityWarningScheduler through provideOutOfCommunityManager from a
 * WarningManager, a coroutine scope and the dispatchers. TrackingServiceFactory consumes this
 * type.
 */
public final class SyncManagerFactory implements z80.c_2 {
    private final ServiceModule module;
    private final ea0.a_2 syncConfigProvider;
    private final ea0.a_2 scopeProvider;
    private final ea0.a_2 dispatcherProvider;

    public SyncManagerFactory(ServiceModule module, ea0.a_2 syncConfigProvider, ea0.a_2 scopeProvider, ea0.a_2 dispatcherProvider) {
        this.module = module;
        this.syncConfigProvider = syncConfigProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public OutOfCommunityWarningScheduler get() {
        // syncConfigProvider supplies the WarningManager argument. Each provider is cast to the
        // type at its position in provide, so the order must match.
        return provide(module, (WarningManager) syncConfigProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get(), (DispatcherProvider2) dispatcherProvider.get());
    }

    public static SyncManagerFactory create(ServiceModule module, ea0.a_2 syncConfigProvider, ea0.a_2 scopeProvider, ea0.a_2 dispatcherProvider) {
        return new SyncManagerFactory(module, syncConfigProvider, scopeProvider, dispatcherProvider);
    }

    public static OutOfCommunityWarningScheduler provide(ServiceModule module, WarningManager warningManager, kotlinx.coroutines.CoroutineScope scope, DispatcherProvider2 dispatchers) {
        OutOfCommunityWarningScheduler scheduler = module.provideOutOfCommunityManager(warningManager, scope, dispatchers);
        ac.k_2.p(scheduler);
        return scheduler;
    }
}
