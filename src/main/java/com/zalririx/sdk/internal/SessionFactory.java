package com.zalririx.sdk.internal;

/**
 * get and the static provide build the HttpClient2 the same way, through
 * provideCustomHeadersInterceptor.
 */
public final class SessionFactory implements javax.inject.Provider {
    private final SdkModule module;
    private final javax.inject.Provider configProvider;

    public SessionFactory(SdkModule module, javax.inject.Provider configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    @Override
    public HttpClient2 get() {
        // configProvider is read on every call, and a value that is not an HttpRequestConfig fails
        // the cast.
        return provide(module, (HttpRequestConfig) configProvider.get());
    }

    public static SessionFactory create(SdkModule module, javax.inject.Provider configProvider) {
        return new SessionFactory(module, configProvider);
    }

    public static HttpClient2 provide(SdkModule module, HttpRequestConfig config) {
        HttpClient2 client = module.provideCustomHeadersInterceptor(config);
        ac.k_2.p(client);
        return client;
    }
}
