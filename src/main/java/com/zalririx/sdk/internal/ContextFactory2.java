package com.zalririx.sdk.internal;

import android.content.Context;

/**
 * Provides the Android Context held by ServiceModule. Every get() reads it again through
 * getContext and passes it through checkNotNull.
 */
public final class ContextFactory2 implements Factories.Provider {
    private final ServiceModule serviceModule;

    public ContextFactory2(ServiceModule serviceModule) {
        this.serviceModule = serviceModule;
    }

    public static ContextFactory2 create(ServiceModule serviceModule) {
        return new ContextFactory2(serviceModule);
    }

    @Override public Context get() {
        return provideContext(serviceModule);
    }

    public static Context provideContext(ServiceModule instance) {
        Context context = instance.getContext();
        Checks.Provision.checkNotNull(context);
        return context;
    }
}
