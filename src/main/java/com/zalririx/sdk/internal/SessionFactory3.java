/*
 * Dagger factory that yields the SharedJobHolder returned by the module's provideControlledRunner;
 * it builds no Session object of its own.
 */
package com.zalririx.sdk.internal;

public final class SessionFactory3 implements dagger.internal.Factory {
    private final SdkModule serviceModule;

    public SessionFactory3(SdkModule serviceModule) {
        this.serviceModule = serviceModule;
    }

    /**
     * Returns the SharedJobHolder from SdkModule.provideControlledRunner after checkNotNull.
     * get() calls this again on every request.
     */
    public static SharedJobHolder provideSession(SdkModule instance) {
        SharedJobHolder holder = instance.provideControlledRunner();
        // Throws NullPointerException when the module returns null.
        dagger.internal.Preconditions.checkNotNullFromProvides(holder);
        return holder;
    }

    @Override public SharedJobHolder get() {
        return provideSession(serviceModule);
    }

    /**
     * Only stores the module; nothing is called until get().
     */
    public static SessionFactory3 create(SdkModule serviceModule) {
        return new SessionFactory3(serviceModule);
    }
}
