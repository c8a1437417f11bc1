/*
 * Adapts a module call to the javax.inject Provider contract. The constructor and create() only
 * store references. get() resolves its two inputs from upstream providers, then the static
 * provideBeaconScanner makes the module call and checks the result for null.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Yields a HeartbeatMonitor object from SdkModule.provideHeartbeatMonitor, given a Context and a
 * ServerClock. Nothing is cached, so each get() calls the module again.
 */
public final class BeaconScannerFactory implements Provider {
    private final SdkModule module;
    private final Provider contextProvider;
    private final Provider clockProvider;

    public BeaconScannerFactory(SdkModule module, Provider contextProvider, Provider clockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public HeartbeatMonitor get() {
        // Arguments are evaluated left to right, so the context provider is queried before the
        // clock provider. A provider that yields the wrong type makes its cast throw
        // ClassCastException.
        return BeaconScannerFactory.provideBeaconScanner(module,
                (Context) contextProvider.get(),
                (ServerClock) clockProvider.get());
    }

    public static BeaconScannerFactory create(SdkModule module, Provider contextProvider, Provider clockProvider) {
        return new BeaconScannerFactory(module, contextProvider, clockProvider);
    }

    public static HeartbeatMonitor provideBeaconScanner(SdkModule module, Context context, ServerClock clock) {
        // Throws NullPointerException when the module returns null.
        HeartbeatMonitor permissions = module.provideHeartbeatMonitor(context, clock);
        Preconditions.checkNotNullFromProvides(permissions);
        return permissions;
    }
}
