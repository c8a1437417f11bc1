package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;


import javax.inject.Provider;

/**
 * Builds the Authenticator through ComponentFactory.createAuthenticator from two TokenStorage
 * values, the Session, an UnauthorizedContext, an f0_2 and a DispatcherProvider2.
 */
public final class SessionManagerFactory implements Provider {
    private final ComponentFactory module;
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider sessionProvider;
    private final Provider unauthorizedProvider;
    private final Provider dispatcherProvider;
    private final Provider stateProvider;

    public SessionManagerFactory(ComponentFactory module, Provider firstProvider, Provider secondProvider,
                                    Provider sessionProvider, Provider unauthorizedProvider,
                                    Provider dispatcherProvider, Provider stateProvider) {
        this.module = module;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.sessionProvider = sessionProvider;
        this.unauthorizedProvider = unauthorizedProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.stateProvider = stateProvider;
    }

    /**
     * firstProvider feeds tokenStorage and secondProvider feeds refreshTokenStorage. Both yield
     * TokenStorage, so swapping them compiles and runs but puts each storage in the other's slot.
     * dispatcherProvider must yield an f0_2 and stateProvider a DispatcherProvider2.
     */
    @Override
    public Authenticator get() {
        return SessionManagerFactory.provideSessionManager(module,
                (TokenStorage) firstProvider.get(),
                (TokenStorage) secondProvider.get(),
                (Session) sessionProvider.get(),
                (UnauthorizedContext) unauthorizedProvider.get(),
                (kotlinx.coroutines.CoroutineScope) dispatcherProvider.get(),
                (DispatcherProvider2) stateProvider.get());
    }

    public static SessionManagerFactory create(ComponentFactory module,
                                                Provider firstProvider,
                                                Provider secondProvider,
                                                Provider sessionProvider,
                                                Provider unauthorizedProvider,
                                                Provider dispatcherProvider,
                                                Provider stateProvider) {
        return new SessionManagerFactory(module, firstProvider, secondProvider, sessionProvider,
                unauthorizedProvider, dispatcherProvider, stateProvider);
    }

    /**
     * Argument order must match createAuthenticator, since the two TokenStorage parameters cannot
     * be told apart by type.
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
        dagger.internal.Preconditions.checkNotNullFromProvides(manager);
        return manager;
    }
}
