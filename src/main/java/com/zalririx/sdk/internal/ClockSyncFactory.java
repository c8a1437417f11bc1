/*
 * Turns SdkModule.provideServerClock into an injectable Provider of ServerClock. A Tracker2 from
 * one upstream provider feeds it, and the result is checked for null before it is returned.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ClockSyncFactory implements Provider {
    private final SdkModule module;
    private final Provider infoHttpAdapterProvider;

    /**
     * Only stores references; no provider is queried until get() runs.
     */
    public ClockSyncFactory(SdkModule module, Provider infoHttpAdapterProvider) {
        this.module = module;
        this.infoHttpAdapterProvider = infoHttpAdapterProvider;
    }

    /**
     * infoHttpAdapterProvider must supply a Tracker2, or the cast throws ClassCastException.
     */
    @Override
    public ServerClock get() {
        return ClockSyncFactory.provideClockSync(module,
                (Tracker2) infoHttpAdapterProvider.get());
    }

    public static ClockSyncFactory create(SdkModule module, Provider infoHttpAdapterProvider) {
        return new ClockSyncFactory(module, infoHttpAdapterProvider);
    }

    /**
     * Throws NullPointerException if the module yields null, so a ServerClock from here is never
     * null.
     */
    public static ServerClock provideClockSync(SdkModule module, Tracker2 infoHttpAdapter) {
        ServerClock clock = module.provideServerClock(infoHttpAdapter);
        Preconditions.checkNotNullFromProvides(clock);
        return clock;
    }
}
