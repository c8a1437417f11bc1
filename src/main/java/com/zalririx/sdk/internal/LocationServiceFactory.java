/*
 * Provides a WarningManager by calling SdkModule.provideWarningManager, which takes no inputs, and
 * refusing a null result.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationServiceFactory implements Provider {
    private final SdkModule module;

    public LocationServiceFactory(SdkModule module) {
        this.module = module;
    }

    public static WarningManager provideLocationService(SdkModule module) {
        WarningManager warningManager = module.provideWarningManager();
        Preconditions.checkNotNullFromProvides(warningManager);
        return warningManager;
    }

    /**
     * There is no caching here, so each call reaches the module again; whether one WarningManager
     * instance is shared depends on the module.
     */
    @Override
    public WarningManager get() {
        return LocationServiceFactory.provideLocationService(module);
    }

    public static LocationServiceFactory create(SdkModule module) {
        return new LocationServiceFactory(module);
    }
}
