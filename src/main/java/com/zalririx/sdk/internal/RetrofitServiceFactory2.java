/*
 * Supplies a Retrofit client from SdkModule.createAnonymousRetrofit, given the SDK parameters and
 * three interceptors: server time, custom headers and user agent. The constructor or create()
 * keeps the module and four suppliers. get() resolves them and hands the values to the static
 * provideRetrofitService, which checks that the module result is not null. Unlike
 * RetrofitServiceWithInterceptorFactory, this class has no plain Interceptor supplier, so no
 * interceptor from InterceptorFactory is passed to createAnonymousRetrofit.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitServiceFactory2 implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  /**
   * Yields the ServerTimeInterceptor; ServiceWithInterceptorFactory has no counterpart to this
   * supplier.
   */
  private final Provider serverTimeInterceptorProvider;

  private final Provider customHeadersInterceptorProvider;

  private final Provider userAgentInterceptorProvider;

  public RetrofitServiceFactory2(SdkModule module,
      Provider parametersProvider, Provider serverTimeInterceptorProvider,
      Provider customHeadersInterceptorProvider, Provider userAgentInterceptorProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.serverTimeInterceptorProvider = serverTimeInterceptorProvider;
    this.customHeadersInterceptorProvider = customHeadersInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Suppliers are called left to right: parametersProvider, then serverTimeInterceptorProvider,
    // customHeadersInterceptorProvider and userAgentInterceptorProvider. Keep that order if any
    // supplier has side effects.
    return provideRetrofitService(module, (ZalririxSdkParameters) parametersProvider.get(), (ServerTimeInterceptor) serverTimeInterceptorProvider.get(), (CustomHeadersInterceptor) customHeadersInterceptorProvider.get(), (UserAgentInterceptor) userAgentInterceptorProvider.get());
  }

  public static RetrofitServiceFactory2 create(SdkModule module,
      Provider parametersProvider, Provider serverTimeInterceptorProvider,
      Provider customHeadersInterceptorProvider, Provider userAgentInterceptorProvider) {
    return new RetrofitServiceFactory2(module, parametersProvider, serverTimeInterceptorProvider, customHeadersInterceptorProvider, userAgentInterceptorProvider);
  }

  public static Retrofit provideRetrofitService(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, ServerTimeInterceptor serverTimeInterceptor,
      CustomHeadersInterceptor customHeadersInterceptor, UserAgentInterceptor userAgentInterceptor) {
    // Arguments reach the module in the order of the parameters. The three interceptor types are
    // distinct, so swapping two of them here fails to compile.
    Retrofit retrofit = instance.createAnonymousRetrofit(zalririxSdkParameters, serverTimeInterceptor, customHeadersInterceptor, userAgentInterceptor);
    // Throws NullPointerException when createAnonymousRetrofit returns null, so get() never hands
    // out null.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
