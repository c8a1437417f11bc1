/*
 * Dagger factory that produces the OpenID Connect migration support object. get() reads
 * parameters, two token stores, a device ID repository, a Retrofit instance, a session and a
 * coroutine scope from its suppliers and casts each value. It then hands them to the static
 * provider, which forwards them unchanged to SdkModule.provideOpenIdConnectMigrationSupport and
 * rejects a null result. The factory keeps only the module and supplier references, so whether
 * each get() yields a fresh object depends on those, not on this class.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Provides OpenIDConnectMigrationSupport from seven suppliers plus the module. Access and refresh
 * token storage share the TokenStorage type, so only position tells them apart, and swapping the two
 * still compiles.
 */
public final class OpenIdMigrationSupportFactory implements Factory {
    private final SdkModule serviceModule;
    private final Provider sdkParameters;
    /**
     * Yields the TokenStorage passed first, which the module receives as the access token store.
     */
    private final Provider accessTokenStorage;
    /**
     * Yields the TokenStorage passed second, which the module receives as the refresh token store.
     */
    private final Provider refreshTokenStorage;
    private final Provider deviceIdRepository;
    /**
     * Must yield a retrofit2.Retrofit; only the cast in get() checks this.
     */
    private final Provider endpointOverridingRetrofit;
    private final Provider session;
    private final Provider scope;

    public OpenIdMigrationSupportFactory(SdkModule serviceModule,
                                         Provider sdkParameters,
                                         Provider accessTokenStorage,
                                         Provider refreshTokenStorage,
                                         Provider deviceIdRepository,
                                         Provider endpointOverridingRetrofit,
                                         Provider session, Provider scope) {
        this.serviceModule = serviceModule;
        this.sdkParameters = sdkParameters;
        this.accessTokenStorage = accessTokenStorage;
        this.refreshTokenStorage = refreshTokenStorage;
        this.deviceIdRepository = deviceIdRepository;
        this.endpointOverridingRetrofit = endpointOverridingRetrofit;
        this.session = session;
        this.scope = scope;
    }

    @Override public OpenIDConnectMigrationSupport get() {
        // Each supplier is read and cast on every get(). The order here must match the parameters
        // of provideOpenIdMigrationSupport exactly. The session supplier must yield a Session, and
        // a wrong type throws ClassCastException at this point.
        return provideOpenIdMigrationSupport(serviceModule, (ZalririxSdkParameters) sdkParameters.get(),
                (TokenStorage) accessTokenStorage.get(), (TokenStorage) refreshTokenStorage.get(),
                (DeviceIdRepository) deviceIdRepository.get(), (retrofit2.Retrofit) endpointOverridingRetrofit.get(),
                (Session) session.get(), (kotlinx.coroutines.CoroutineScope) scope.get());
    }

    /**
     * Same as the constructor: no supplier is read until get() is called.
     */
    public static OpenIdMigrationSupportFactory create(SdkModule serviceModule,
                                                       Provider sdkParameters,
                                                       Provider accessTokenStorage,
                                                       Provider refreshTokenStorage,
                                                       Provider deviceIdRepository,
                                                       Provider endpointOverridingRetrofit,
                                                       Provider session,
                                                       Provider scope) {
        return new OpenIdMigrationSupportFactory(serviceModule, sdkParameters, accessTokenStorage,
                refreshTokenStorage, deviceIdRepository, endpointOverridingRetrofit, session, scope);
    }

    /**
     * Callers that already hold typed arguments can invoke this directly, skipping the suppliers
     * and the casts in get().
     */
    public static OpenIDConnectMigrationSupport provideOpenIdMigrationSupport(SdkModule instance,
                                                                              ZalririxSdkParameters sdkParameters,
                                                                              TokenStorage accessTokenStorage,
                                                                              TokenStorage refreshTokenStorage,
                                                                              DeviceIdRepository deviceIdRepository,
                                                                              retrofit2.Retrofit endpointOverridingRetrofit,
                                                                              Session session,
                                                                              kotlinx.coroutines.CoroutineScope scope) {
        // Arguments are forwarded in the order received, so accessTokenStorage and
        // refreshTokenStorage must keep their positions here as well.
        OpenIDConnectMigrationSupport support = instance.provideOpenIdConnectMigrationSupport(
                sdkParameters, accessTokenStorage, refreshTokenStorage, deviceIdRepository,
                endpointOverridingRetrofit, session, scope);
        // Throws NullPointerException when the module yields null, so callers never receive null.
        Preconditions.checkNotNullFromProvides(support);
        return support;
    }
}
