package com.zalririx.sdk.internal;

import android.content.Context;

/**
 * Provides the Android Context held by SdkModule. Every get() reads it again through
 * getContext and passes it through checkNotNull.
 */
public final class ContextFactory2 implements dagger.internal.Factory {
    private final SdkModule serviceModule;

    public ContextFactory2(SdkModule serviceModule) {
        this.serviceModule = serviceModule;
    }

    public static ContextFactory2 create(SdkModule serviceModule) {
        return new ContextFactory2(serviceModule);
    }

    @Override public Context get() {
        return provideContext(serviceModule);
    }

    public static Context provideContext(SdkModule instance) {
        Context context = instance.getContext();
        dagger.internal.Preconditions.checkNotNullFromProvides(context);
        return context;
    }
}
