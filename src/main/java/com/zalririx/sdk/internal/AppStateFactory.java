/*
 * Supplies a DispatcherProvider2 for injection by delegating to
 * CoreModule.provideDispatcherProvider and refusing a null result.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppStateFactory implements Provider {
    private final CoreModule module;

    public AppStateFactory(CoreModule module) {
        this.module = module;
    }

    /**
     * This static entry point works without a factory instance. It throws NullPointerException if
     * the module returns null, so callers never receive null.
     */
    public static DispatcherProvider2 provideAppState(CoreModule module) {
        DispatcherProvider2 dispatcherProvider = module.provideDispatcherProvider();
        Preconditions.checkNotNullFromProvides(dispatcherProvider);
        return dispatcherProvider;
    }

    @Override
    public DispatcherProvider2 get() {
        return AppStateFactory.provideAppState(module);
    }

    public static AppStateFactory create(CoreModule module) {
        return new AppStateFactory(module);
    }
}
