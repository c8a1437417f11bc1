package com.zalririx.sdk.internal;

import app.util.Utils;

import inject.Supplier;
import di.Provider;

/**
 * Yields a CheckoutWarningMonitor from SdkModule.provideCheckoutWarningMonitor, using a
 * ServerClock, an ActivityMonitor, an f0_2 and a DispatcherProvider2.
 */
public final class TripRepositoryFactory implements Provider {
    private final SdkModule module;
    private final Supplier clockProvider;
    private final Supplier storeProvider;
    private final Supplier dispatcherProvider;
    private final Supplier stateProvider;

    public TripRepositoryFactory(SdkModule module, Supplier clockProvider,
                                    Supplier storeProvider,
                                    Supplier dispatcherProvider,
                                    Supplier stateProvider) {
        this.module = module;
        this.clockProvider = clockProvider;
        this.storeProvider = storeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.stateProvider = stateProvider;
    }

    /**
     * storeProvider must yield an ActivityMonitor, such as the one NetworkClientFactory2 provides.
     * Suppliers are read in argument order, and each cast throws on a wrong type.
     */
    @Override
    public CheckoutWarningMonitor get() {
        return TripRepositoryFactory.provideTripRepository(module,
                (ServerClock) clockProvider.get(),
                (ActivityMonitor) storeProvider.get(),
                (kotlinx.coroutines.CoroutineScope) dispatcherProvider.get(),
                (DispatcherProvider2) stateProvider.get());
    }

    public static TripRepositoryFactory create(SdkModule module, Supplier clockProvider,
                                                Supplier storeProvider,
                                                Supplier dispatcherProvider,
                                                Supplier stateProvider) {
        return new TripRepositoryFactory(module, clockProvider, storeProvider, dispatcherProvider, stateProvider);
    }

    /**
     * Parameter order follows the module call. Nothing is cached, so each get() builds again.
     */
    public static CheckoutWarningMonitor provideTripRepository(SdkModule module, ServerClock clock,
                                                               ActivityMonitor store,
                                                               kotlinx.coroutines.CoroutineScope scope,
                                                               DispatcherProvider2 dispatcherProvider) {
        CheckoutWarningMonitor monitor = module.provideCheckoutWarningMonitor(clock, store, scope, dispatcherProvider);
        Utils.requireNonNullProvision(monitor);
        return monitor;
    }
}
