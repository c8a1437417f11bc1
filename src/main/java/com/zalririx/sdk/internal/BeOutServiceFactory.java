/*
 * Provider for the public BeOutService. get reads a Context, a Retrofit, a BeOutEventHandler, a
 * Clock2, a CoroutineScope and a DispatcherProvider2 from its providers and casts each one.
 * provide passes them to SdkModule.provideBeOutService and fails on a null result. The
 * BeOutEventHandler input is the type TrackerServiceFactory produces, and DispatcherProvider is
 * the DispatcherProvider2 implementation shown here.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import android.content.Context;

import com.zalririx.sdk.api.services.beout.BeOutService;

/**
 * Builds the public BeOutService from SdkModule. Its six dependencies, including BeOutEventHandler
 * and Clock2, are fetched again on each get.
 */
public final class BeOutServiceFactory implements javax.inject.Provider {
    private final SdkModule module;
    private final javax.inject.Provider contextProvider;
    private final javax.inject.Provider retrofitProvider;
    /**
     * Named trackingStore but cast in get to BeOutEventHandler, the type
     * SdkModule.provideTrackingStore returns in TrackerServiceFactory.
     */
    private final javax.inject.Provider trackingStoreProvider;
    private final javax.inject.Provider clockProvider;
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider dispatcherProvider;

    public BeOutServiceFactory(SdkModule module, javax.inject.Provider contextProvider, javax.inject.Provider retrofitProvider, javax.inject.Provider trackingStoreProvider, javax.inject.Provider clockProvider, javax.inject.Provider scopeProvider, javax.inject.Provider dispatcherProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.retrofitProvider = retrofitProvider;
        this.trackingStoreProvider = trackingStoreProvider;
        this.clockProvider = clockProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public BeOutService get() {
        // Casts happen here, not in the constructor, so a provider given in the wrong position is
        // only detected when get runs.
        return provide(module, (Context) contextProvider.get(), (retrofit2.Retrofit) retrofitProvider.get(), (BeOutEventHandler) trackingStoreProvider.get(), (Clock2) clockProvider.get(), (kotlinx.coroutines.CoroutineScope) scopeProvider.get(), (DispatcherProvider2) dispatcherProvider.get());
    }

    /**
     * Same as the constructor, with the same parameter order; it does no checks on the providers.
     */
    public static BeOutServiceFactory create(SdkModule module, javax.inject.Provider contextProvider, javax.inject.Provider retrofitProvider, javax.inject.Provider trackingStoreProvider, javax.inject.Provider clockProvider, javax.inject.Provider scopeProvider, javax.inject.Provider dispatcherProvider) {
        return new BeOutServiceFactory(module, contextProvider, retrofitProvider, trackingStoreProvider, clockProvider, scopeProvider, dispatcherProvider);
    }

    public static BeOutService provide(SdkModule module, android.content.Context context, retrofit2.Retrofit retrofit, BeOutEventHandler trackingStore, Clock2 clock, kotlinx.coroutines.CoroutineScope scope, DispatcherProvider2 dispatchers) {
        BeOutService service = module.provideBeOutService(context, retrofit, trackingStore, clock, scope, dispatchers);
        Preconditions.checkNotNullFromProvides(service);
        return service;
    }
}
