/*
 * Provides a CheckoutWarningMonitor by resolving four inputs from upstream providers: a
 * ServerClock, an ActivityMonitor, a CoroutineScope and a DispatcherProvider2. get() repeats the
 * resolution on every call, and the static provideTripRepository passes the inputs to
 * SdkModule.provideCheckoutWarningMonitor and checks the result for null.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TripRepositoryFactory implements Provider {
    private final SdkModule module;
    private final Provider clockProvider;
    /**
     * Field names differ from the casts in get(): storeProvider must yield an ActivityMonitor,
     * dispatcherProvider a CoroutineScope and stateProvider a DispatcherProvider2.
     */
    private final Provider storeProvider;
    private final Provider dispatcherProvider;
    private final Provider stateProvider;

    public TripRepositoryFactory(SdkModule module, Provider clockProvider,
                                    Provider storeProvider,
                                    Provider dispatcherProvider,
                                    Provider stateProvider) {
        this.module = module;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.stateProvider = stateProvider;
    }

    @Override
    public CheckoutWarningMonitor get() {
        // Arguments are evaluated left to right, so the clock provider runs first and the
        // DispatcherProvider2 provider last. A wrong type throws ClassCastException at its cast,
        // after the earlier providers have run.
        return TripRepositoryFactory.provideTripRepository(module,
                (ServerClock) clockProvider.get(),
                (ActivityMonitor) storeProvider.get(),
                (kotlinx.coroutines.CoroutineScope) dispatcherProvider.get(),
                (DispatcherProvider2) stateProvider.get());
    }

    public static TripRepositoryFactory create(SdkModule module, Provider clockProvider,
                                                Provider storeProvider,
                                                Provider dispatcherProvider,
                                                Provider stateProvider) {
        return new TripRepositoryFactory(module, clockProvider, storeProvider, dispatcherProvider, stateProvider);
    }

    public static CheckoutWarningMonitor provideTripRepository(SdkModule module, ServerClock clock,
                                                               ActivityMonitor store,
                                                               kotlinx.coroutines.CoroutineScope scope,
                                                               DispatcherProvider2 dispatcherProvider) {
        CheckoutWarningMonitor monitor = module.provideCheckoutWarningMonitor(clock, store, scope, dispatcherProvider);
        // Rejects a null monitor with NullPointerException.
        Preconditions.checkNotNullFromProvides(monitor);
        return monitor;
    }
}
