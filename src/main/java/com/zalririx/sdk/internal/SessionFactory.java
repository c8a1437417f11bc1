/*
 * Supplies the CustomHeadersInterceptor that SdkModule builds from an HttpRequestConfig read from
 * configProvider. provide throws NullPointerException when the module returns null, and get only
 * adds the cast of the config.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

/**
 * get and the static provide build the CustomHeadersInterceptor the same way, through
 * provideCustomHeadersInterceptor.
 */
public final class SessionFactory implements javax.inject.Provider {
    private final SdkModule module;
    /**
     * Must yield an HttpRequestConfig. It is queried afresh on each get rather than once at
     * construction.
     */
    private final javax.inject.Provider configProvider;

    public SessionFactory(SdkModule module, javax.inject.Provider configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public CustomHeadersInterceptor get() {
        return provide(module, (HttpRequestConfig) configProvider.get());
    }

    public static SessionFactory create(SdkModule module, javax.inject.Provider configProvider) {
        return new SessionFactory(module, configProvider);
    }

    public static CustomHeadersInterceptor provide(SdkModule module, HttpRequestConfig config) {
        CustomHeadersInterceptor client = module.provideCustomHeadersInterceptor(config);
        Preconditions.checkNotNullFromProvides(client);
        return client;
    }
}
