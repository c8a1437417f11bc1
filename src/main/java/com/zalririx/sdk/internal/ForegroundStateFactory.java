/*
 * Provides a WallClock by delegating to SdkModule.provideWallClock, which takes no further inputs.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForegroundStateFactory implements Provider {
    private final SdkModule module;

    public ForegroundStateFactory(SdkModule module) {
        this.module = module;
    }

    /**
     * Callable directly without the factory. A null from the module raises NullPointerException
     * rather than flowing into dependents.
     */
    public static WallClock provideForegroundState(SdkModule module) {
        WallClock clock = module.provideWallClock();
        Preconditions.checkNotNullFromProvides(clock);
        return clock;
    }

    /**
     * Nothing is cached, so each call reaches the module again.
     */
    @Override
    public WallClock get() {
        return ForegroundStateFactory.provideForegroundState(module);
    }

    public static ForegroundStateFactory create(SdkModule module) {
        return new ForegroundStateFactory(module);
    }
}
