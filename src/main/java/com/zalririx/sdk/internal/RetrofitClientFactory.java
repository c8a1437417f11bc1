/*
 * Supplies a Retrofit client that SdkModule.createStsRetrofit builds from the SDK parameters and a
 * UserAgentInterceptor. get() resolves both suppliers and delegates to the static
 * provideRetrofitClient. The Retrofit it returns is the type that ApiServiceFactory2 and
 * ProfileFactory cast their retrofitProvider result to.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class RetrofitClientFactory implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  private final Provider userAgentInterceptorProvider;

  public RetrofitClientFactory(SdkModule module,
      Provider parametersProvider,
      Provider userAgentInterceptorProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Parameters are resolved before the user-agent interceptor. No other interceptor reaches
    // createStsRetrofit from this factory.
    return provideRetrofitClient(module, (ZalririxSdkParameters) parametersProvider.get(), (UserAgentInterceptor) userAgentInterceptorProvider.get());
  }

  public static RetrofitClientFactory create(SdkModule module,
      Provider parametersProvider,
      Provider userAgentInterceptorProvider) {
    return new RetrofitClientFactory(module, parametersProvider, userAgentInterceptorProvider);
  }

  public static Retrofit provideRetrofitClient(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters,
      UserAgentInterceptor userAgentInterceptor) {
    Retrofit retrofit = instance.createStsRetrofit(zalririxSdkParameters, userAgentInterceptor);
    // A null Retrofit from the module throws NullPointerException here.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
