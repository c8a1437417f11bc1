package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Provides an OpenIdConnectAuthenticator built by SdkModule.provideOpenIdConnectAuthenticator
 * from SDK parameters, storage, an STS adapter and a scope.
 */
public final class LoggerFactory implements Factories.Provider {
    private final SdkModule serviceModule;
    private final Providers.Supplier sdkParameters;
    private final Providers.Supplier sdkStorage;
    private final Providers.Supplier stsHttpAdapter;
    private final Providers.Supplier scope;

    public LoggerFactory(SdkModule serviceModule, Providers.Supplier sdkParameters,
                         Providers.Supplier sdkStorage, Providers.Supplier stsHttpAdapter,
                         Providers.Supplier scope) {
        this.serviceModule = serviceModule;
        this.sdkParameters = sdkParameters;
        this.sdkStorage = sdkStorage;
        this.stsHttpAdapter = stsHttpAdapter;
        this.scope = scope;
    }

    @Override public OpenIdConnectAuthenticator get() {
        // Four suppliers are read and cast on each get(). Their order is parameters, storage, STS
        // adapter, scope, matching provideLogger, and a wrong type throws ClassCastException here.
        return provideLogger(serviceModule, (ZalririxSdkParameters) sdkParameters.get(),
                (Storage) sdkStorage.get(), (StsHttpAdapter) stsHttpAdapter.get(),
                (kotlinx.coroutines.CoroutineScope) scope.get());
    }

    public static LoggerFactory create(SdkModule serviceModule,
                                       Providers.Supplier sdkParameters,
                                       Providers.Supplier sdkStorage,
                                       Providers.Supplier stsHttpAdapter,
                                       Providers.Supplier scope) {
        return new LoggerFactory(serviceModule, sdkParameters, sdkStorage, stsHttpAdapter, scope);
    }

    public static OpenIdConnectAuthenticator provideLogger(SdkModule instance,
                                                           ZalririxSdkParameters sdkParameters,
                                                           Storage sdkStorage,
                                                           StsHttpAdapter stsHttpAdapter,
                                                           kotlinx.coroutines.CoroutineScope scope) {
        // The authenticator is passed to checkNotNull before it is returned. Being static,
        // provideLogger works without a factory instance.
        OpenIdConnectAuthenticator authenticator = instance.provideOpenIdConnectAuthenticator(
                sdkParameters, sdkStorage, stsHttpAdapter, scope);
        Checks.Provision.checkNotNull(authenticator);
        return authenticator;
    }
}
