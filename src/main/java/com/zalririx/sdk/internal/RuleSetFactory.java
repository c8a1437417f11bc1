/*
 * Wires one upstream parameters provider into SdkModule's HTTP request configuration builder.
 * get() resolves the parameters, then the static provideRuleSet makes the module call and checks
 * the result for null.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Yields the HttpRequestConfig from SdkModule.provideHttpRequestConfiguration, built from
 * ZalririxSdkParameters.
 */
public final class RuleSetFactory implements Provider {
    private final SdkModule module;
    private final Provider parametersProvider;

    /**
     * Stores references only; the parameters provider is not queried until get().
     */
    public RuleSetFactory(SdkModule module, Provider parametersProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
    }

    /**
     * parametersProvider must supply ZalririxSdkParameters, or the cast throws. Every get() calls
     * the module again.
     */
    @Override
    public HttpRequestConfig get() {
        return RuleSetFactory.provideRuleSet(module,
                (ZalririxSdkParameters) parametersProvider.get());
    }

    public static RuleSetFactory create(SdkModule module, Provider parametersProvider) {
        return new RuleSetFactory(module, parametersProvider);
    }

    /**
     * Usable without a factory instance. Throws NullPointerException if the module returns null,
     * so a returned HttpRequestConfig is never null.
     */
    public static HttpRequestConfig provideRuleSet(SdkModule module, ZalririxSdkParameters parameters) {
        HttpRequestConfig config = module.provideHttpRequestConfiguration(parameters);
        Preconditions.checkNotNullFromProvides(config);
        return config;
    }
}
