/*
 * Provides a UserAgentInterceptor by passing ZalririxSdkParameters from an upstream provider to
 * SdkModule.provideFtqHeadersInterceptor and rejecting null.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkConfigFactory implements Provider {
    private final SdkModule module;
    private final Provider parametersProvider;

    /**
     * Only stores references. The parameters are not resolved until get() runs, and are resolved
     * again on every call.
     */
    public SdkConfigFactory(SdkModule module, Provider parametersProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
    }

    /**
     * parametersProvider must supply ZalririxSdkParameters, or the cast fails at runtime.
     */
    @Override
    public UserAgentInterceptor get() {
        return SdkConfigFactory.provideSdkConfig(module,
                (ZalririxSdkParameters) parametersProvider.get());
    }

    public static SdkConfigFactory create(SdkModule module, Provider parametersProvider) {
        return new SdkConfigFactory(module, parametersProvider);
    }

    /**
     * Static form for callers that already hold the parameters. Throws NullPointerException if the
     * module returns null, so a returned interceptor is never null.
     */
    public static UserAgentInterceptor provideSdkConfig(SdkModule module, ZalririxSdkParameters parameters) {
        UserAgentInterceptor interceptor = module.provideFtqHeadersInterceptor(parameters);
        Preconditions.checkNotNullFromProvides(interceptor);
        return interceptor;
    }
}
