package com.zalririx.sdk.internal;

import okhttp3.Dispatcher;

/**
 * Abstract: only the static provideDispatcher can be used, and subclasses must supply get().
 */
public abstract class DispatcherFactory implements Factories.Provider {
    public static Dispatcher provideDispatcher(SdkModule instance) {
        Dispatcher dispatcher = instance.getDispatcher();
        Checks.Provision.checkNotNull(dispatcher);
        return dispatcher;
    }

    @Override public abstract Object get();
}
