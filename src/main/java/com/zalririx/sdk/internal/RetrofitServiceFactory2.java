package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies the Retrofit built by SdkModule.createAnonymousRetrofit. No instance is kept, so every
 * get() fetches all four dependencies again and returns whatever the module builds.
 */
public final class RetrofitServiceFactory2 implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  private final Provider ldProvider;

  private final Provider o2Provider;

  private final Provider d8Provider;

  public RetrofitServiceFactory2(SdkModule module,
      Provider parametersProvider, Provider ldProvider,
      Provider o2Provider, Provider d8Provider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.ldProvider = ldProvider;
    this.o2Provider = o2Provider;
    this.d8Provider = d8Provider;
  }

  @Override
  public Retrofit get() {
    // Suppliers are called left to right: parametersProvider, then ldProvider, o2Provider and
    // d8Provider. Keep that order if any supplier has side effects.
    return provideRetrofitService(module, (ZalririxSdkParameters) parametersProvider.get(), (ServerTimeInterceptor) ldProvider.get(), (CustomHeadersInterceptor) o2Provider.get(), (UserAgentInterceptor) d8Provider.get());
  }

  public static RetrofitServiceFactory2 create(SdkModule module,
      Provider parametersProvider, Provider ldProvider,
      Provider o2Provider, Provider d8Provider) {
    return new RetrofitServiceFactory2(module, parametersProvider, ldProvider, o2Provider, d8Provider);
  }

  public static Retrofit provideRetrofitService(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, ServerTimeInterceptor ld,
      CustomHeadersInterceptor o2, UserAgentInterceptor d8) {
    Retrofit retrofit = instance.createAnonymousRetrofit(zalririxSdkParameters, ld, o2, d8);
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
