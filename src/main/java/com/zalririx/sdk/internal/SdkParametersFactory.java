package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Provides ZalririxSdkParameters straight from ServiceModule.getSdkParameters, with no other
 * dependency.
 */
public final class SdkParametersFactory implements Factories.Provider {
    private final ServiceModule serviceModule;

    public SdkParametersFactory(ServiceModule serviceModule) {
        this.serviceModule = serviceModule;
    }

    public static SdkParametersFactory create(ServiceModule serviceModule) {
        return new SdkParametersFactory(serviceModule);
    }

    @Override public ZalririxSdkParameters get() {
        return provideSdkParameters(serviceModule);
    }

    public static ZalririxSdkParameters provideSdkParameters(ServiceModule instance) {
        ZalririxSdkParameters parameters = instance.getSdkParameters();
        // The value is passed to checkNotNull before it reaches callers.
        Checks.Provision.checkNotNull(parameters);
        return parameters;
    }
}
