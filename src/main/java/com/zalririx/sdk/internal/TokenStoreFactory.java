/*
 * Dagger factory that passes the supplied Tracker2 to SdkModule.provideInfoHttpAdapter and returns
 * the resulting InfoHttpAdapter; it produces no token store.
 */
package com.zalririx.sdk.internal;

/**
 * Provides an InfoHttpAdapter from SdkModule.provideInfoHttpAdapter. Its supplier must
 * yield a Tracker2, or get() throws ClassCastException.
 */
public final class TokenStoreFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    private final javax.inject.Provider infoHttpAdapter;

    public TokenStoreFactory(SdkModule serviceModule, javax.inject.Provider infoHttpAdapter) {
        this.serviceModule = serviceModule;
        this.infoHttpAdapter = infoHttpAdapter;
    }

    @Override public InfoHttpAdapter get() {
        return provideTokenStore(serviceModule, (Tracker2) infoHttpAdapter.get());
    }

    public static TokenStoreFactory create(SdkModule serviceModule, javax.inject.Provider infoHttpAdapter) {
        return new TokenStoreFactory(serviceModule, infoHttpAdapter);
    }

    /**
     * Callers that already hold a Tracker2 can call this directly, skipping the cast in get().
     */
    public static InfoHttpAdapter provideTokenStore(SdkModule instance, Tracker2 infoHttpAdapter) {
        InfoHttpAdapter adapter = instance.provideInfoHttpAdapter(infoHttpAdapter);
        // Throws NullPointerException when the module returns null, so get() never returns null.
        dagger.internal.Preconditions.checkNotNullFromProvides(adapter);
        return adapter;
    }
}
