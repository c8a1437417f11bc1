/*
 * Supplies an IdleAnalyticsMonitor on demand. get reads an IdleObserver and a ScreenStateReceiver
 * from two suppliers, and the static provide passes them to provideIdleAnalyticsMonitor, rejecting
 * a null result.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackerConfigFactory implements Provider {
    private final SdkModule module;

    /**
     * Despite its name, this supplier must give an IdleObserver, because get casts its value to
     * that type.
     */
    private final Provider configProvider;

    /**
     * Must give a ScreenStateReceiver, which becomes the second argument of provide.
     */
    private final Provider trackerProvider;

    public TrackerConfigFactory(SdkModule module, Provider configProvider, Provider trackerProvider) {
        this.module = module;
        this.configProvider = configProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public IdleAnalyticsMonitor get() {
        return provide(module, (IdleObserver) configProvider.get(), (ScreenStateReceiver) trackerProvider.get());
    }

    public static TrackerConfigFactory create(SdkModule module, Provider configProvider, Provider trackerProvider) {
        return new TrackerConfigFactory(module, configProvider, trackerProvider);
    }

    public static IdleAnalyticsMonitor provide(SdkModule instance, IdleObserver idleDetectUseCase, ScreenStateReceiver screenStateReceiver) {
        IdleAnalyticsMonitor monitor = instance.provideIdleAnalyticsMonitor(idleDetectUseCase, screenStateReceiver);

        Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
