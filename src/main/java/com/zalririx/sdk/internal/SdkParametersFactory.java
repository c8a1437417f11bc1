/*
 * Dagger factory for SDK parameters: each get() goes through the static provider, which reads the
 * module's value and rejects null.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Provides ZalririxSdkParameters straight from SdkModule.getSdkParameters, with no other
 * dependency.
 */
public final class SdkParametersFactory implements dagger.internal.Factory {
    private final SdkModule serviceModule;

    public SdkParametersFactory(SdkModule serviceModule) {
        this.serviceModule = serviceModule;
    }

    public static SdkParametersFactory create(SdkModule serviceModule) {
        return new SdkParametersFactory(serviceModule);
    }

    @Override public ZalririxSdkParameters get() {
        return provideSdkParameters(serviceModule);
    }

    public static ZalririxSdkParameters provideSdkParameters(SdkModule instance) {
        ZalririxSdkParameters parameters = instance.getSdkParameters();
        // Throws NullPointerException if the module holds no parameters, so injection fails at
        // this point instead of passing null on.
        dagger.internal.Preconditions.checkNotNullFromProvides(parameters);
        return parameters;
    }
}
