package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.Session;
import com.zalririx.sdk.api.oidc.OpenIDConnectMigrationSupport;
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

/**
 * Provides OpenIDConnectMigrationSupport from seven suppliers plus the module. Access and refresh
 * token storage share the TokenStorage type, so only position tells them apart, and swapping the two
 * still compiles.
 */
public final class OpenIdMigrationSupportFactory implements Factories.Provider {
    private final SdkModule serviceModule;
    private final Providers.Supplier sdkParameters;
    private final Providers.Supplier accessTokenStorage;
    private final Providers.Supplier refreshTokenStorage;
    private final Providers.Supplier configAccess;
    private final Providers.Supplier endpointOverridingRetrofit;
    private final Providers.Supplier tracker;
    private final Providers.Supplier scope;

    /**
     * Parameter order matches the static create method. Anyone wiring this by hand must keep both
     * token storages in their places.
     */
    public OpenIdMigrationSupportFactory(SdkModule serviceModule,
                                         Providers.Supplier sdkParameters,
                                         Providers.Supplier accessTokenStorage,
                                         Providers.Supplier refreshTokenStorage,
                                         Providers.Supplier configAccess,
                                         Providers.Supplier endpointOverridingRetrofit,
                                         Providers.Supplier tracker, Providers.Supplier scope) {
        this.serviceModule = serviceModule;
        this.sdkParameters = sdkParameters;
        this.accessTokenStorage = accessTokenStorage;
        this.refreshTokenStorage = refreshTokenStorage;
        this.configAccess = configAccess;
        this.endpointOverridingRetrofit = endpointOverridingRetrofit;
        this.tracker = tracker;
        this.scope = scope;
    }

    @Override public OpenIDConnectMigrationSupport get() {
        // Each supplier is read and cast on every get(). The order here must match the parameters
        // of provideOpenIdMigrationSupport exactly. The tracker supplier must yield a Session, and
        // a wrong type throws ClassCastException at this point.
        return provideOpenIdMigrationSupport(serviceModule, (ZalririxSdkParameters) sdkParameters.get(),
                (TokenStorage) accessTokenStorage.get(), (TokenStorage) refreshTokenStorage.get(),
                (ConfigKey) configAccess.get(), (retrofit2.Retrofit) endpointOverridingRetrofit.get(),
                (Session) tracker.get(), (kotlinx.coroutines.CoroutineScope) scope.get());
    }

    public static OpenIdMigrationSupportFactory create(SdkModule serviceModule,
                                                       Providers.Supplier sdkParameters,
                                                       Providers.Supplier accessTokenStorage,
                                                       Providers.Supplier refreshTokenStorage,
                                                       Providers.Supplier configAccess,
                                                       Providers.Supplier endpointOverridingRetrofit,
                                                       Providers.Supplier tracker,
                                                       Providers.Supplier scope) {
        return new OpenIdMigrationSupportFactory(serviceModule, sdkParameters, accessTokenStorage,
                refreshTokenStorage, configAccess, endpointOverridingRetrofit, tracker, scope);
    }

    public static OpenIDConnectMigrationSupport provideOpenIdMigrationSupport(SdkModule instance,
                                                                              ZalririxSdkParameters sdkParameters,
                                                                              TokenStorage accessTokenStorage,
                                                                              TokenStorage refreshTokenStorage,
                                                                              ConfigKey configAccess,
                                                                              retrofit2.Retrofit endpointOverridingRetrofit,
                                                                              Session tracker,
                                                                              kotlinx.coroutines.CoroutineScope scope) {
        // Arguments go to the module in the order they arrive. The result is then passed to
        // checkNotNull.
        OpenIDConnectMigrationSupport support = instance.provideOpenIdConnectMigrationSupport(
                sdkParameters, accessTokenStorage, refreshTokenStorage, configAccess,
                endpointOverridingRetrofit, tracker, scope);
        Checks.Provision.checkNotNull(support);
        return support;
    }
}
