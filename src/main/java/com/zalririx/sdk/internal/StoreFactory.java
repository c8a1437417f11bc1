/*
 * Supplies a TokenStorage from SdkModule.provideOidcTokenStorage with no other inputs. get and the
 * static provide share one path, and a null from the module throws NullPointerException.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class StoreFactory implements javax.inject.Provider {
    private final SdkModule module;

    public StoreFactory(SdkModule module) {
        this.module = module;
    }

    public static TokenStorage provide(SdkModule module) {
        TokenStorage storage = module.provideOidcTokenStorage();
        Preconditions.checkNotNullFromProvides(storage);
        return storage;
    }

    @Override
    public TokenStorage get() {
        return provide(module);
    }

    public static StoreFactory create(SdkModule module) {
        return new StoreFactory(module);
    }
}
