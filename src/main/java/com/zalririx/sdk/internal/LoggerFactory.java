/*
 * Dagger factory that assembles an OpenID Connect authenticator: get() reads four suppliers, casts
 * each value to its expected type and passes them with the module to the static provider, which
 * delegates to SdkModule and rejects a null result. Whatever the method name says, provideLogger
 * returns the OpenIdConnectAuthenticator.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Provides an OpenIdConnectAuthenticator built by SdkModule.provideOpenIdConnectAuthenticator
 * from SDK parameters, storage, an STS adapter and a scope.
 */
public final class LoggerFactory implements Factory {
    private final SdkModule serviceModule;
    /**
     * Raw suppliers: their element types are checked only by the casts in get().
     */
    private final Provider sdkParameters;
    private final Provider sdkStorage;
    private final Provider stsHttpAdapter;
    private final Provider scope;

    public LoggerFactory(SdkModule serviceModule, Provider sdkParameters,
                         Provider sdkStorage, Provider stsHttpAdapter,
                         Provider scope) {
        this.serviceModule = serviceModule;
        this.sdkParameters = sdkParameters;
        this.sdkStorage = sdkStorage;
        this.stsHttpAdapter = stsHttpAdapter;
        this.scope = scope;
    }

    @Override public OpenIdConnectAuthenticator get() {
        // Arguments must stay in the order parameters, storage, STS adapter, scope to match
        // provideLogger, and a supplier yielding another type throws ClassCastException here. Each
        // call reads every supplier again.
        return provideLogger(serviceModule, (ZalririxSdkParameters) sdkParameters.get(),
                (TokenStorage) sdkStorage.get(), (StsHttpAdapter) stsHttpAdapter.get(),
                (kotlinx.coroutines.CoroutineScope) scope.get());
    }

    /**
     * Same as the constructor; it keeps the supplier references without calling them.
     */
    public static LoggerFactory create(SdkModule serviceModule,
                                       Provider sdkParameters,
                                       Provider sdkStorage,
                                       Provider stsHttpAdapter,
                                       Provider scope) {
        return new LoggerFactory(serviceModule, sdkParameters, sdkStorage, stsHttpAdapter, scope);
    }

    public static OpenIdConnectAuthenticator provideLogger(SdkModule instance,
                                                           ZalririxSdkParameters sdkParameters,
                                                           TokenStorage sdkStorage,
                                                           StsHttpAdapter stsHttpAdapter,
                                                           kotlinx.coroutines.CoroutineScope scope) {
        OpenIdConnectAuthenticator authenticator = instance.provideOpenIdConnectAuthenticator(
                sdkParameters, sdkStorage, stsHttpAdapter, scope);
        // Throws NullPointerException if the module returns null, so get() never yields null.
        Preconditions.checkNotNullFromProvides(authenticator);
        return authenticator;
    }
}
