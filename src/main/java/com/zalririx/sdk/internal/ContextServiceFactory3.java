package com.zalririx.sdk.internal;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider that builds a ClockInfoMonitor through SdkModule. Both suppliers are read on every
 * get(), so no instance is kept here.
 */
public final class ContextServiceFactory3 implements Provider {
    private final SdkModule module;

    private final Provider contextProvider;

    private final Provider trackerProvider;

    public ContextServiceFactory3(SdkModule module, Provider contextProvider, Provider trackerProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.trackerProvider = trackerProvider;
    }

    @Override
    public ClockInfoMonitor get() {
        // The casts must match what each supplier holds: trackerProvider yields the ServerClock. A
        // mismatch throws ClassCastException at this line.
        return provide(module, (Context) contextProvider.get(), (ServerClock) trackerProvider.get());
    }

    public static ContextServiceFactory3 create(SdkModule module, Provider contextProvider, Provider trackerProvider) {
        return new ContextServiceFactory3(module, contextProvider, trackerProvider);
    }

    public static ClockInfoMonitor provide(SdkModule instance, Context context, ServerClock trackerErrorStore) {
        ClockInfoMonitor monitor = instance.provideClockInfoMonitor(context, trackerErrorStore);

        Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
