/*
 * Supplies an IdleObserver on demand. get reads a Context and a ServerClock from two stored
 * suppliers, casts them, and passes them to the static provide, which calls provideIdleObserver on
 * the SdkModule and rejects null. The suppliers are not read until get runs.
 */
package com.zalririx.sdk.internal;

import android.content.Context;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackerStoreFactory implements Provider {
    private final SdkModule module;

    private final Provider contextProvider;

    private final Provider serverClockProvider;

    public TrackerStoreFactory(SdkModule module, Provider contextProvider, Provider serverClockProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.serverClockProvider = serverClockProvider;
    }

    @Override
    public IdleObserver get() {
        return provide(module, (Context) contextProvider.get(), (ServerClock) serverClockProvider.get());
    }

    public static TrackerStoreFactory create(SdkModule module, Provider contextProvider, Provider serverClockProvider) {
        return new TrackerStoreFactory(module, contextProvider, serverClockProvider);
    }

    public static IdleObserver provide(SdkModule instance, Context context, ServerClock serverClock) {
        IdleObserver observer = instance.provideIdleObserver(context, serverClock);

        // Throws if provideIdleObserver returns null, so no null observer leaves this factory.
        Preconditions.checkNotNullFromProvides(observer);
        return observer;
    }
}
