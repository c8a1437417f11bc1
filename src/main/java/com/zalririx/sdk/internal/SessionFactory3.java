package com.zalririx.sdk.internal;

public final class SessionFactory3 implements Factories.Provider {
    private final ServiceModule serviceModule;

    public SessionFactory3(ServiceModule serviceModule) {
        this.serviceModule = serviceModule;
    }

    /**
     * Returns the SharedJobHolder from ServiceModule.provideControlledRunner after checkNotNull.
     * get() calls this again on every request.
     */
    public static SharedJobHolder provideSession(ServiceModule instance) {
        SharedJobHolder holder = instance.provideControlledRunner();
        Checks.Provision.checkNotNull(holder);
        return holder;
    }

    @Override public SharedJobHolder get() {
        return provideSession(serviceModule);
    }

    public static SessionFactory3 create(ServiceModule serviceModule) {
        return new SessionFactory3(serviceModule);
    }
}
