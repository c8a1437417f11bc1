/*
 * Produces the OkHttp Interceptor that SdkModule.provideAuthenticationInterceptor builds from the
 * SDK parameters, a TokenStorage, an HttpRequestConfig and an AccessTokenStore. Four suppliers
 * feed get(), which casts each result and delegates to the static provideInterceptor. That method
 * needs no factory state, so it can also be called directly. The result has the plain Interceptor
 * type that the interceptorProvider of RetrofitServiceWithInterceptorFactory and
 * ServiceWithInterceptorFactory is cast to.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

public final class InterceptorFactory implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  private final Provider tokenStorageProvider;

  private final Provider httpRequestConfigProvider;

  /**
   * Yields the AccessTokenStore type that TrackingServiceFactory2 produces.
   */
  private final Provider accessTokenStoreProvider;

  public InterceptorFactory(SdkModule module,
      Provider parametersProvider, Provider tokenStorageProvider,
      Provider httpRequestConfigProvider,
      Provider accessTokenStoreProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.httpRequestConfigProvider = httpRequestConfigProvider;
    this.accessTokenStoreProvider = accessTokenStoreProvider;
  }

  @Override
  public Interceptor get() {
    // Resolved in order: parameters, token storage, request config, token store. A mismatched
    // supplier throws ClassCastException at its cast before the module runs.
    return provideInterceptor(module, (ZalririxSdkParameters) parametersProvider.get(), (TokenStorage) tokenStorageProvider.get(), (HttpRequestConfig) httpRequestConfigProvider.get(), (AccessTokenStore) accessTokenStoreProvider.get());
  }

  public static InterceptorFactory create(SdkModule module,
      Provider parametersProvider, Provider tokenStorageProvider,
      Provider httpRequestConfigProvider,
      Provider accessTokenStoreProvider) {
    return new InterceptorFactory(module, parametersProvider, tokenStorageProvider, httpRequestConfigProvider, accessTokenStoreProvider);
  }

  public static Interceptor provideInterceptor(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, TokenStorage tokenStorage,
      HttpRequestConfig httpRequestConfig, AccessTokenStore accessTokenStore) {
    Interceptor interceptor = instance.provideAuthenticationInterceptor(zalririxSdkParameters, tokenStorage, httpRequestConfig, accessTokenStore);
    // Dagger's check throws NullPointerException on a null interceptor, so null never reaches the
    // caller.
    Preconditions.checkNotNullFromProvides(interceptor);
    return interceptor;
  }
}
