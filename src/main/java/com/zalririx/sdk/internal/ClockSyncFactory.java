package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Yields the ServerClock from SdkModule.provideServerClock. Nothing is cached here.
 */
public final class ClockSyncFactory implements Provider {
    private final SdkModule module;
    private final Provider settingsProvider;

    public ClockSyncFactory(SdkModule module, Provider settingsProvider) {
        this.module = module;
        this.settingsProvider = settingsProvider;
    }

    /**
     * settingsProvider must supply a Tracker2, or the cast throws ClassCastException.
     */
    @Override
    public ServerClock get() {
        return ClockSyncFactory.provideClockSync(module,
                (Tracker2) settingsProvider.get());
    }

    public static ClockSyncFactory create(SdkModule module, Provider settingsProvider) {
        return new ClockSyncFactory(module, settingsProvider);
    }

    public static ServerClock provideClockSync(SdkModule module, Tracker2 settings) {
        ServerClock clock = module.provideServerClock(settings);
        Preconditions.checkNotNullFromProvides(clock);
        return clock;
    }
}
