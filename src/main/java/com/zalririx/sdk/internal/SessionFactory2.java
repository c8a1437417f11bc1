/*
 * Provides the api Session by resolving five inputs from upstream providers:
 * ZalririxSdkParameters, a TokenStorage, a SharedJobHolder, an StsHttpAdapter and a User. get()
 * repeats the resolution on every call, and the static provideSession passes the inputs to
 * SdkModule.provideSession and rejects a null Session.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.services.User;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SessionFactory2 implements Provider {
    private final SdkModule module;
    private final Provider parametersProvider;
    /**
     * Field names do not match the types get() casts to: forecastProvider must yield a
     * TokenStorage, authProvider a SharedJobHolder and stateProvider an StsHttpAdapter.
     */
    private final Provider forecastProvider;
    private final Provider authProvider;
    private final Provider stateProvider;
    private final Provider userProvider;

    /**
     * Parameter order here is also the order in which get() passes module arguments.
     */
    public SessionFactory2(SdkModule module, Provider parametersProvider,
                            Provider forecastProvider,
                            Provider authProvider,
                            Provider stateProvider,
                            Provider userProvider) {
        this.module = module;
        this.parametersProvider = parametersProvider;
        this.forecastProvider = forecastProvider;
        this.authProvider = authProvider;
        this.stateProvider = stateProvider;
        this.userProvider = userProvider;
    }

    @Override
    public Session get() {
        // Providers are queried left to right in argument order. A wrong type from any of them
        // throws ClassCastException at its cast, after the earlier ones have run; a null passes
        // the cast unchanged.
        return SessionFactory2.provideSession(module,
                (ZalririxSdkParameters) parametersProvider.get(),
                (TokenStorage) forecastProvider.get(),
                (SharedJobHolder) authProvider.get(),
                (StsHttpAdapter) stateProvider.get(),
                (User) userProvider.get());
    }

    public static SessionFactory2 create(SdkModule module, Provider parametersProvider,
                                            Provider forecastProvider,
                                            Provider authProvider,
                                            Provider stateProvider,
                                            Provider userProvider) {
        return new SessionFactory2(module, parametersProvider, forecastProvider, authProvider, stateProvider, userProvider);
    }

    public static Session provideSession(SdkModule module, ZalririxSdkParameters parameters,
                                         TokenStorage tokenStorage,
                                         SharedJobHolder sharedJobHolder,
                                         StsHttpAdapter stsHttpAdapter,
                                         User user) {
        // A null result makes the next line throw NullPointerException.
        Session session = module.provideSession(parameters, tokenStorage, sharedJobHolder, stsHttpAdapter, user);
        Preconditions.checkNotNullFromProvides(session);
        return session;
    }
}
