/*
 * Implements DispatcherProvider2 with no fields and holds no state of its own. It forwards the
 * main, IO and default getters to DispatcherProviderDefaults, passing itself as the argument.
 */
package com.zalririx.sdk.internal;

public final class DispatcherProvider implements DispatcherProvider2 {
    @Override
    public kotlinx.coroutines.CoroutineDispatcher getMainDispatcher() {
        return DispatcherProvider2.DispatcherProviderDefaults.getMainDispatcher(this);
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher getIoDispatcher() {
        return DispatcherProvider2.DispatcherProviderDefaults.getIoDispatcher(this);
    }

    @Override
    public kotlinx.coroutines.CoroutineDispatcher getDefaultDispatcher() {
        return DispatcherProvider2.DispatcherProviderDefaults.getDefaultDispatcher(this);
    }
}
