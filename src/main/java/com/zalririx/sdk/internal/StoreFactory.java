package com.zalririx.sdk.internal;

public final class StoreFactory implements javax.inject.Provider {
    private final ServiceModule module;

    public StoreFactory(ServiceModule module) {
        this.module = module;
    }

    /**
     * Supplies the Oidc token storage. CacheFactory returns the same TokenStorage type for Uat, so
     * picking the wrong factory still compiles.
     */
    public static TokenStorage provide(ServiceModule module) {
        TokenStorage storage = module.provideOidcTokenStorage();
        ac.k_2.p(storage);
        return storage;
    }

    @Override
    public TokenStorage get() {
        return provide(module);
    }

    public static StoreFactory create(ServiceModule module) {
        return new StoreFactory(module);
    }
}
