/*
 * Pairs with TrackerFactory on the same TrackerModule. get casts the value from retrofitProvider
 * to retrofit2.Retrofit and passes it to provide, which lets the module build the adapter and
 * throws NullPointerException if the module returns null.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

/**
 * Supplies the StationHttpAdapter from TrackerModule over a retrofit2.Retrofit. The module is asked
 * again on every get.
 */
public final class ClientFactory implements javax.inject.Provider {
    private final TrackerModule module;
    private final javax.inject.Provider retrofitProvider;

    public ClientFactory(TrackerModule module, javax.inject.Provider retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public StationHttpAdapter get() {
        // A provider that yields anything but a Retrofit makes this cast throw ClassCastException.
        return provide(module, (retrofit2.Retrofit) retrofitProvider.get());
    }

    public static ClientFactory create(TrackerModule module, javax.inject.Provider retrofitProvider) {
        return new ClientFactory(module, retrofitProvider);
    }

    public static StationHttpAdapter provide(TrackerModule module, retrofit2.Retrofit retrofit) {
        StationHttpAdapter client = module.provideStationHttpAdapter(retrofit);
        Preconditions.checkNotNullFromProvides(client);
        return client;
    }
}
