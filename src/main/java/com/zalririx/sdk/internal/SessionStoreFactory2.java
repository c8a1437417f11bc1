/*
 * Supplies a LifeCycleMonitor on demand. get reads from two stored suppliers and passes their
 * values to the static provide, which forwards them to the ComponentFactory and refuses a null
 * result. Nothing is read at construction, only on each get call.
 */
package com.zalririx.sdk.internal;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a LifeCycleMonitor through ComponentFactory.createLifeCycleMonitor from a ServerClock and
 * an CoroutineScope.
 */
public final class SessionStoreFactory2 implements Provider {
    private final ComponentFactory module;

    private final Provider serverClockProvider;

    /**
     * Despite its name, this supplier must hold a CoroutineScope, because get casts its value to
     * that type.
     */
    private final Provider dispatcherProvider;

    public SessionStoreFactory2(ComponentFactory module, Provider serverClockProvider, Provider dispatcherProvider) {
        this.module = module;
        this.serverClockProvider = serverClockProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public LifeCycleMonitor get() {
        return provide(module, (ServerClock) serverClockProvider.get(), (CoroutineScope) dispatcherProvider.get());
    }

    public static SessionStoreFactory2 create(ComponentFactory module, Provider serverClockProvider, Provider dispatcherProvider) {
        return new SessionStoreFactory2(module, serverClockProvider, dispatcherProvider);
    }

    public static LifeCycleMonitor provide(ComponentFactory instance, ServerClock serverClock, CoroutineScope dispatcher) {
        LifeCycleMonitor store = instance.createLifeCycleMonitor(serverClock, dispatcher);

        // Throws rather than handing a null LifeCycleMonitor to callers.
        dagger.internal.Preconditions.checkNotNullFromProvides(store);
        return store;
    }
}
