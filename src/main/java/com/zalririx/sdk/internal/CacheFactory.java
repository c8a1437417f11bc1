/*
 * Supplies a TokenStorage from SdkModule.provideUatTokenStorage and throws NullPointerException on
 * null. StoreFactory returns the same type from provideOidcTokenStorage, so the two factories
 * differ only in the module method they call.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class CacheFactory implements javax.inject.Provider {
    private final SdkModule module;

    public CacheFactory(SdkModule module) {
        this.module = module;
    }

    public static TokenStorage provide(SdkModule module) {
        TokenStorage storage = module.provideUatTokenStorage();
        Preconditions.checkNotNullFromProvides(storage);
        return storage;
    }

    @Override
    public TokenStorage get() {
        return provide(module);
    }

    public static CacheFactory create(SdkModule module) {
        return new CacheFactory(module);
    }
}
