/*
 * Dagger factory that wires a PassStore supplier into the module's companion pass manager
 * provider; get() casts the supplied value and delegates to the static provide method, which
 * rejects a null result.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.companion.CompanionPassManager;

/**
 * Provides a CompanionPassManager built by SdkModule from a PassStore. Every get() reads the
 * store supplier again and asks the module again.
 */
public final class CompanionPassManagerFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;
    /**
     * Raw supplier, so its element type is checked only by the cast in get().
     */
    private final javax.inject.Provider passStore;

    public CompanionPassManagerFactory(SdkModule serviceModule, javax.inject.Provider passStore) {
        this.serviceModule = serviceModule;
        this.passStore = passStore;
    }

    @Override public CompanionPassManager get() {
        // Throws ClassCastException if the supplier yields anything other than a PassStore.
        return provideCompanionPassManager(serviceModule, (PassStore) passStore.get());
    }

    public static CompanionPassManagerFactory create(SdkModule serviceModule,
                                                     javax.inject.Provider passStore) {
        return new CompanionPassManagerFactory(serviceModule, passStore);
    }

    public static CompanionPassManager provideCompanionPassManager(SdkModule instance,
                                                                   PassStore passStore) {
        CompanionPassManager manager = instance.provideCompanionPassManager(passStore);
        // Throws NullPointerException when the module returns null, so get() never hands out null.
        dagger.internal.Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }
}
