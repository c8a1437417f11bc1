/*
 * Builds the OutOfCommunityWarningScheduler through SdkModule.provideOutOfCommunityManager from a
 * WarningManager, a CoroutineScope and a DispatcherProvider2. It throws NullPointerException when
 * the module returns null. TrackingServiceFactory takes the scheduler as one of its inputs.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class SyncManagerFactory implements javax.inject.Provider {
    private final SdkModule module;
    /**
     * Its value is cast to WarningManager in get.
     */
    private final javax.inject.Provider syncConfigProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider dispatcherProvider;

    public SyncManagerFactory(SdkModule module, javax.inject.Provider syncConfigProvider, javax.inject.Provider scopeProvider, javax.inject.Provider dispatcherProvider) {
        this.module = module;
        this.syncConfigProvider = syncConfigProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public OutOfCommunityWarningScheduler get() {
        // Each call reads all three providers afresh and casts them in the order provide expects:
        // warningManager, scope, dispatchers. A value of the wrong type stops the call with
        // ClassCastException.
        return provide(module, (WarningManager) syncConfigProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get(), (DispatcherProvider2) dispatcherProvider.get());
    }

    public static SyncManagerFactory create(SdkModule module, javax.inject.Provider syncConfigProvider, javax.inject.Provider scopeProvider, javax.inject.Provider dispatcherProvider) {
        return new SyncManagerFactory(module, syncConfigProvider, scopeProvider, dispatcherProvider);
    }

    public static OutOfCommunityWarningScheduler provide(SdkModule module, WarningManager warningManager, kotlinx.coroutines.CoroutineScope scope, DispatcherProvider2 dispatchers) {
        OutOfCommunityWarningScheduler scheduler = module.provideOutOfCommunityManager(warningManager, scope, dispatchers);
        Preconditions.checkNotNullFromProvides(scheduler);
        return scheduler;
    }
}
