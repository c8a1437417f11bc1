/*
 * Builds a new FlushingEventBroadcast around the Context on each get by calling its constructor
 * directly, with no module and no null check. TrackingServiceFactory takes this type as one of its
 * inputs.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

public final class ContextWrapperFactory implements javax.inject.Provider {
    private final javax.inject.Provider contextProvider;

    public ContextWrapperFactory(javax.inject.Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public FlushingEventBroadcast get() {
        return provide((Context) contextProvider.get());
    }

    public static ContextWrapperFactory create(javax.inject.Provider contextProvider) {
        return new ContextWrapperFactory(contextProvider);
    }

    public static FlushingEventBroadcast provide(Context context) {
        return new FlushingEventBroadcast(context);
    }
}
