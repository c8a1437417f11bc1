/*
 * Exposes the OkHttp Dispatcher held by SdkModule through a static provider that rejects null;
 * get() is left abstract for subclasses.
 */
package com.zalririx.sdk.internal;

import okhttp3.Dispatcher;

public abstract class DispatcherFactory implements dagger.internal.Factory {
    public static Dispatcher provideDispatcher(SdkModule instance) {
        Dispatcher dispatcher = instance.getDispatcher();
        dagger.internal.Preconditions.checkNotNullFromProvides(dispatcher);
        return dispatcher;
    }

    @Override public abstract Object get();
}
