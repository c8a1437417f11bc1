/*
 * Provides an ActivityMonitor by calling ComponentFactory.createActivityRecognizer with a Context
 * and a ServerClock drawn from upstream providers on each get().
 */
package com.zalririx.sdk.internal;

import android.content.Context;


import javax.inject.Provider;

public final class NetworkClientFactory2 implements Provider {
    private final ComponentFactory module;
    private final Provider contextProvider;
    private final Provider clockProvider;

    public NetworkClientFactory2(ComponentFactory module, Provider contextProvider, Provider clockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public ActivityMonitor get() {
        // Context is fetched before ServerClock, in argument order. Either cast throws
        // ClassCastException if its provider yields another type.
        return NetworkClientFactory2.provideNetworkClient(module,
                (Context) contextProvider.get(),
                (ServerClock) clockProvider.get());
    }

    public static NetworkClientFactory2 create(ComponentFactory module, Provider contextProvider, Provider clockProvider) {
        return new NetworkClientFactory2(module, contextProvider, clockProvider);
    }

    public static ActivityMonitor provideNetworkClient(ComponentFactory module, Context context, ServerClock clock) {
        ActivityMonitor monitor = module.createActivityRecognizer(context, clock);
        // Throws NullPointerException if the module returned null, so get() never hands back null.
        dagger.internal.Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
