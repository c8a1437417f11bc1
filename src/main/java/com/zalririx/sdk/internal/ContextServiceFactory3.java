/*
 * Supplies a ClockInfoMonitor on demand. get pulls a Context and a ServerClock from the two stored
 * suppliers, then hands them with the SdkModule to the static provide, which calls the module and
 * rejects a null result. The constructor and create only store the three references, so neither
 * supplier is read until get runs.
 */
package com.zalririx.sdk.internal;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextServiceFactory3 implements Provider {
    private final SdkModule module;

    private final Provider contextProvider;

    private final Provider serverClockProvider;

    public ContextServiceFactory3(SdkModule module, Provider contextProvider, Provider serverClockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.serverClockProvider = serverClockProvider;
    }

    @Override
    public ClockInfoMonitor get() {
        // The casts must match what each supplier holds: serverClockProvider yields the ServerClock. A
        // mismatch throws ClassCastException at this line.
        return provide(module, (Context) contextProvider.get(), (ServerClock) serverClockProvider.get());
    }

    public static ContextServiceFactory3 create(SdkModule module, Provider contextProvider, Provider serverClockProvider) {
        return new ContextServiceFactory3(module, contextProvider, serverClockProvider);
    }

    public static ClockInfoMonitor provide(SdkModule instance, Context context, ServerClock serverClock) {
        ClockInfoMonitor monitor = instance.provideClockInfoMonitor(context, serverClock);

        // Throws if the module method returned null, so callers of get or provide never receive a
        // null monitor.
        Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
