/*
 * Provides a DeviceClockSource from SdkModule.provideDeviceClockSource, which takes no inputs, and
 * rejects a null result.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionStoreFactory implements Provider {
    private final SdkModule module;

    public SessionStoreFactory(SdkModule module) {
        this.module = module;
    }

    public static DeviceClockSource provideSessionStore(SdkModule module) {
        DeviceClockSource source = module.provideDeviceClockSource();
        Preconditions.checkNotNullFromProvides(source);
        return source;
    }

    /**
     * Each call reaches the module again; whether the same DeviceClockSource comes back depends on
     * the module.
     */
    @Override
    public DeviceClockSource get() {
        return SessionStoreFactory.provideSessionStore(module);
    }

    public static SessionStoreFactory create(SdkModule module) {
        return new SessionStoreFactory(module);
    }
}
