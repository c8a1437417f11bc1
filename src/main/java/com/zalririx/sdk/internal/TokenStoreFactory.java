package com.zalririx.sdk.internal;

/**
 * Provides an InfoHttpAdapter from SdkModule.provideInfoHttpAdapter. The supplier named scope
 * must yield a Tracker2, or get() throws ClassCastException.
 */
public final class TokenStoreFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    private final javax.inject.Provider scope;

    public TokenStoreFactory(SdkModule serviceModule, javax.inject.Provider scope) {
        this.serviceModule = serviceModule;
        this.scope = scope;
    }

    @Override public InfoHttpAdapter get() {
        return provideTokenStore(serviceModule, (Tracker2) scope.get());
    }

    public static TokenStoreFactory create(SdkModule serviceModule, javax.inject.Provider scope) {
        return new TokenStoreFactory(serviceModule, scope);
    }

    public static InfoHttpAdapter provideTokenStore(SdkModule instance, Tracker2 scope) {
        InfoHttpAdapter adapter = instance.provideInfoHttpAdapter(scope);
        // The adapter goes through checkNotNull before it is returned.
        dagger.internal.Preconditions.checkNotNullFromProvides(adapter);
        return adapter;
    }
}
