/*
 * Provides a ServerTimeInterceptor by passing a ServerClock from one upstream provider to
 * SdkModule.provideServerClockInterceptor and rejecting null.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripRecorderFactory implements Provider {
    private final SdkModule module;
    private final Provider clockProvider;

    public TripRecorderFactory(SdkModule module, Provider clockProvider) {
        this.module = module;
        this.clockProvider = clockProvider;
    }

    @Override
    public ServerTimeInterceptor get() {
        // The clock is resolved again on each call. A non-ServerClock value throws
        // ClassCastException, while null passes the cast and reaches the module.
        return TripRecorderFactory.provideTripRecorder(module,
                (ServerClock) clockProvider.get());
    }

    public static TripRecorderFactory create(SdkModule module, Provider clockProvider) {
        return new TripRecorderFactory(module, clockProvider);
    }

    /**
     * Throws NullPointerException when the module returns null.
     */
    public static ServerTimeInterceptor provideTripRecorder(SdkModule module, ServerClock clock) {
        ServerTimeInterceptor interceptor = module.provideServerClockInterceptor(clock);
        Preconditions.checkNotNullFromProvides(interceptor);
        return interceptor;
    }
}
