/*
 * Provides a ClientOptionsListener by passing a PositionMonitor and a LocationVerifier from two
 * upstream providers to SdkModule.provideClientOptionsListener.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationProcessorFactory implements Provider {
    private final SdkModule module;
    /**
     * Must yield a PositionMonitor, and secondProvider must yield a LocationVerifier. Swapping
     * them still compiles but fails with ClassCastException in get().
     */
    private final Provider firstProvider;
    private final Provider secondProvider;

    public LocationProcessorFactory(SdkModule module, Provider firstProvider, Provider secondProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public ClientOptionsListener get() {
        return LocationProcessorFactory.provideLocationProcessor(module,
                (PositionMonitor) firstProvider.get(),
                (LocationVerifier) secondProvider.get());
    }

    public static LocationProcessorFactory create(SdkModule module, Provider firstProvider, Provider secondProvider) {
        return new LocationProcessorFactory(module, firstProvider, secondProvider);
    }

    /**
     * Static form for callers that already hold both inputs. Throws NullPointerException if the
     * module returns null.
     */
    public static ClientOptionsListener provideLocationProcessor(SdkModule module, PositionMonitor monitor, LocationVerifier verifier) {
        ClientOptionsListener listener = module.provideClientOptionsListener(monitor, verifier);
        Preconditions.checkNotNullFromProvides(listener);
        return listener;
    }
}
