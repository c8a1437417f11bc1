/*
 * Provides a ConnectivityState by calling ComponentFactory.createLocationProvider with a Context
 * and a ServerClock taken from upstream providers, then rejecting null.
 */
package com.zalririx.sdk.internal;

import android.content.Context;


import javax.inject.Provider;

public final class DeviceInfoFactory implements Provider {
    private final ComponentFactory module;
    private final Provider contextProvider;
    private final Provider clockProvider;

    public DeviceInfoFactory(ComponentFactory module, Provider contextProvider, Provider clockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public ConnectivityState get() {
        // Context is requested before ServerClock because Java evaluates arguments left to right.
        // A wrong type from either provider throws ClassCastException.
        return DeviceInfoFactory.provideDeviceInfo(module,
                (Context) contextProvider.get(),
                (ServerClock) clockProvider.get());
    }

    public static DeviceInfoFactory create(ComponentFactory module, Provider contextProvider, Provider clockProvider) {
        return new DeviceInfoFactory(module, contextProvider, clockProvider);
    }

    public static ConnectivityState provideDeviceInfo(ComponentFactory module, Context context, ServerClock clock) {
        ConnectivityState state = module.createLocationProvider(context, clock);
        // Throws NullPointerException on a null result, so get() never returns null.
        dagger.internal.Preconditions.checkNotNullFromProvides(state);
        return state;
    }
}
