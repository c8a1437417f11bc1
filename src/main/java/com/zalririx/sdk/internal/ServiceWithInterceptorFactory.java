/*
 * Supplies a Retrofit client from SdkModule.createAuthorizedRetrofitV1, given the SDK parameters,
 * an OkHttp Interceptor and the custom-header and user-agent interceptors. The module and four
 * suppliers are stored at construction. get() resolves them and forwards the values to the static
 * provideService, which can also be called with ready values. The module result passes Dagger's
 * null check before it is returned.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

/**
 * Like RetrofitServiceWithInterceptorFactory, but it calls createAuthorizedRetrofitV1 and has no
 * ServerTimeInterceptor supplier, so only four dependencies reach the module.
 */
public final class ServiceWithInterceptorFactory implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  /**
   * Cast to okhttp3.Interceptor, exactly the type InterceptorFactory produces; the two named
   * interceptors have their own types.
   */
  private final Provider interceptorProvider;

  private final Provider customHeadersInterceptorProvider;

  private final Provider userAgentInterceptorProvider;

  public ServiceWithInterceptorFactory(SdkModule module,
      Provider parametersProvider, Provider interceptorProvider,
      Provider customHeadersInterceptorProvider, Provider userAgentInterceptorProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.interceptorProvider = interceptorProvider;
    this.customHeadersInterceptorProvider = customHeadersInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Called in order on every get(): parametersProvider, interceptorProvider,
    // customHeadersInterceptorProvider, userAgentInterceptorProvider. Wrong types throw
    // ClassCastException here.
    return provideService(module, (ZalririxSdkParameters) parametersProvider.get(), (Interceptor) interceptorProvider.get(), (CustomHeadersInterceptor) customHeadersInterceptorProvider.get(), (UserAgentInterceptor) userAgentInterceptorProvider.get());
  }

  /**
   * Takes the same four suppliers in the same order as the constructor. Because they are raw
   * Provider values, a swapped pair compiles and fails only as a ClassCastException inside get().
   */
  public static ServiceWithInterceptorFactory create(SdkModule module,
      Provider parametersProvider, Provider interceptorProvider,
      Provider customHeadersInterceptorProvider, Provider userAgentInterceptorProvider) {
    return new ServiceWithInterceptorFactory(module, parametersProvider, interceptorProvider, customHeadersInterceptorProvider, userAgentInterceptorProvider);
  }

  public static Retrofit provideService(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, Interceptor interceptor,
      CustomHeadersInterceptor customHeadersInterceptor, UserAgentInterceptor userAgentInterceptor) {
    Retrofit retrofit = instance.createAuthorizedRetrofitV1(zalririxSdkParameters, interceptor, customHeadersInterceptor, userAgentInterceptor);
    // Throws NullPointerException if createAuthorizedRetrofitV1 returned null, so neither get()
    // nor provideService returns null.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
