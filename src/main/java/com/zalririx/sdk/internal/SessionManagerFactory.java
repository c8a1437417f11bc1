/*
 * Adapts a six-argument module call to the javax.inject Provider contract. The constructor stores
 * six upstream providers, and get() resolves them in a fixed order on every call. The static
 * provideSessionManager then forwards the values as given and rejects a null result.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;


import javax.inject.Provider;

/**
 * Builds the Authenticator through ComponentFactory.createAuthenticator from two TokenStorage
 * values, the Session, an UnauthorizedContext, a CoroutineScope and a DispatcherProvider2.
 */
public final class SessionManagerFactory implements Provider {
    private final ComponentFactory module;
    /**
     * Feeds the first TokenStorage slot of createAuthenticator; the refresh provider feeds the
     * second.
     */
    private final Provider tokenStorageProvider;
    private final Provider refreshTokenStorageProvider;
    private final Provider sessionProvider;
    private final Provider unauthorizedProvider;
    /**
     * Must yield a kotlinx CoroutineScope, and dispatcherProvider must yield a
     * DispatcherProvider2; get() casts to exactly these types.
     */
    private final Provider scopeProvider;
    private final Provider dispatcherProvider;

    /**
     * Parameter order matches create() and the argument order of provideSessionManager, so all
     * three lists must change together.
     */
    public SessionManagerFactory(ComponentFactory module, Provider tokenStorageProvider, Provider refreshTokenStorageProvider,
                                    Provider sessionProvider, Provider unauthorizedProvider,
                                    Provider scopeProvider, Provider dispatcherProvider) {
        this.module = module;
        this.tokenStorageProvider = tokenStorageProvider;
        this.refreshTokenStorageProvider = refreshTokenStorageProvider;
        this.sessionProvider = sessionProvider;
        this.unauthorizedProvider = unauthorizedProvider;
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Both token storage providers yield TokenStorage, so swapping them compiles and runs but
     * puts each storage in the other's slot.
     */
    @Override
    public Authenticator get() {
        // Java evaluates these arguments left to right, so the providers are queried in this
        // order: token storage, refresh storage, session, unauthorized context, scope, dispatcher.
        // A provider yielding another type throws ClassCastException at its cast, after the
        // earlier providers have run; a null passes the cast and reaches the module.
        return SessionManagerFactory.provideSessionManager(module,
                (TokenStorage) tokenStorageProvider.get(),
                (TokenStorage) refreshTokenStorageProvider.get(),
                (Session) sessionProvider.get(),
                (UnauthorizedContext) unauthorizedProvider.get(),
                (kotlinx.coroutines.CoroutineScope) scopeProvider.get(),
                (DispatcherProvider2) dispatcherProvider.get());
    }

    public static SessionManagerFactory create(ComponentFactory module,
                                                Provider tokenStorageProvider,
                                                Provider refreshTokenStorageProvider,
                                                Provider sessionProvider,
                                                Provider unauthorizedProvider,
                                                Provider scopeProvider,
                                                Provider dispatcherProvider) {
        return new SessionManagerFactory(module, tokenStorageProvider, refreshTokenStorageProvider, sessionProvider,
                unauthorizedProvider, scopeProvider, dispatcherProvider);
    }

    /**
     * Usable by callers that already hold all six values. It forwards them to the module in the
     * order received.
     */
    public static Authenticator provideSessionManager(ComponentFactory module,
                                                       TokenStorage tokenStorage,
                                                       TokenStorage refreshTokenStorage,
                                                       Session session,
                                                       UnauthorizedContext unauthorizedContext,
                                                       kotlinx.coroutines.CoroutineScope scope,
                                                       DispatcherProvider2 dispatcherProvider) {
        Authenticator manager = module.createAuthenticator(tokenStorage, refreshTokenStorage, session,
                unauthorizedContext, scope, dispatcherProvider);
        // Throws NullPointerException if createAuthenticator returned null, so callers never get a
        // null Authenticator.
        dagger.internal.Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }
}
