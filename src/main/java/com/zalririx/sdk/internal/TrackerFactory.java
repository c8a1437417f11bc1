/*
 * get casts each provider's value to Context, ZalririxSdkParameters and retrofit2.Retrofit, in
 * that order, and hands them to provide. provide asks TrackerModule.provideTracker for the
 * Tracker2 and throws NullPointerException if none is returned. The factory stores only the module
 * and the three providers, so each get goes back to the module.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import android.content.Context;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Builds Tracker2 from TrackerModule, using a Context, ZalririxSdkParameters and a retrofit2.Retrofit
 * that are read from their providers on each get.
 */
public final class TrackerFactory implements javax.inject.Provider {
    private final TrackerModule module;
    private final javax.inject.Provider contextProvider;
    /**
     * Must yield ZalririxSdkParameters, or the cast in get fails.
     */
    private final javax.inject.Provider parametersProvider;
    private final javax.inject.Provider retrofitProvider;

    public TrackerFactory(TrackerModule module, javax.inject.Provider contextProvider, javax.inject.Provider parametersProvider, javax.inject.Provider retrofitProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.parametersProvider = parametersProvider;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public Tracker2 get() {
        // Context is read before the parameters and the Retrofit, so a failing contextProvider
        // keeps the other two from being read.
        return provide(module, (Context) contextProvider.get(), (ZalririxSdkParameters) parametersProvider.get(), (retrofit2.Retrofit) retrofitProvider.get());
    }

    public static TrackerFactory create(TrackerModule module, javax.inject.Provider contextProvider, javax.inject.Provider parametersProvider, javax.inject.Provider retrofitProvider) {
        return new TrackerFactory(module, contextProvider, parametersProvider, retrofitProvider);
    }

    /**
     * ClientFactory uses the same TrackerModule with a retrofit2.Retrofit to supply the
     * StationHttpAdapter.
     */
    public static Tracker2 provide(TrackerModule module, android.content.Context context, ZalririxSdkParameters parameters, retrofit2.Retrofit retrofit) {
        Tracker2 tracker = module.provideTracker(context, parameters, retrofit);
        Preconditions.checkNotNullFromProvides(tracker);
        return tracker;
    }
}
