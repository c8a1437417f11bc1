/*
 * Provides a BluetoothStatusMonitor by calling ComponentFactory.createSensorProvider with a
 * Context and a ServerClock resolved from upstream providers on every get().
 */
package com.zalririx.sdk.internal;

import android.content.Context;


import javax.inject.Provider;

public final class StorageFactory2 implements Provider {
    private final ComponentFactory module;
    private final Provider contextProvider;
    private final Provider clockProvider;

    public StorageFactory2(ComponentFactory module, Provider contextProvider, Provider clockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public BluetoothStatusMonitor get() {
        // Context is fetched before ServerClock, in argument order. A provider of another type
        // throws ClassCastException at its cast, and null passes through to the module.
        return StorageFactory2.provideBluetoothStatusMonitor(module,
                (Context) contextProvider.get(),
                (ServerClock) clockProvider.get());
    }

    public static StorageFactory2 create(ComponentFactory module, Provider contextProvider, Provider clockProvider) {
        return new StorageFactory2(module, contextProvider, clockProvider);
    }

    public static BluetoothStatusMonitor provideBluetoothStatusMonitor(ComponentFactory module, Context context, ServerClock clock) {
        BluetoothStatusMonitor monitor = module.createSensorProvider(context, clock);
        // Throws NullPointerException on a null monitor, so get() never returns null.
        dagger.internal.Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
