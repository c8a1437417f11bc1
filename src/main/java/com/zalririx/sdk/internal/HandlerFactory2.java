/*
 * Supplies an android.os.Handler built by CoreModule.provideHandler from a Context that an
 * upstream provider resolves on each get().
 */
package com.zalririx.sdk.internal;

import android.content.Context;
import android.os.Handler;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HandlerFactory2 implements Provider {
    private final CoreModule module;
    private final Provider contextProvider;

    public HandlerFactory2(CoreModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public Handler get() {
        // The raw Provider's value is cast to Context. A different type throws ClassCastException,
        // while null passes the cast and reaches the module.
        return HandlerFactory2.provideHandler(module,
                (Context) contextProvider.get());
    }

    public static HandlerFactory2 create(CoreModule module, Provider contextProvider) {
        return new HandlerFactory2(module, contextProvider);
    }

    /**
     * Throws NullPointerException if the module returns null.
     */
    public static Handler provideHandler(CoreModule module, Context context) {
        Handler handler = module.provideHandler(context);
        Preconditions.checkNotNullFromProvides(handler);
        return handler;
    }
}
