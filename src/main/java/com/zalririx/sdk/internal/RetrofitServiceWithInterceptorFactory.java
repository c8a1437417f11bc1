package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

/**
 * Builds the authorized Retrofit through createAuthorizedRetrofit. It takes the same inputs as
 * RetrofitServiceFactory2 plus the Interceptor from interceptorProvider.
 */
public final class RetrofitServiceWithInterceptorFactory implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  private final Provider interceptorProvider;

  private final Provider ldProvider;

  private final Provider o2Provider;

  private final Provider d8Provider;

  public RetrofitServiceWithInterceptorFactory(SdkModule module,
      Provider parametersProvider,
      Provider interceptorProvider, Provider ldProvider,
      Provider o2Provider, Provider d8Provider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.interceptorProvider = interceptorProvider;
    this.ldProvider = ldProvider;
    this.o2Provider = o2Provider;
    this.d8Provider = d8Provider;
  }

  @Override
  public Retrofit get() {
    // Six suppliers are called in parameter order on every get(). interceptorProvider must yield
    // an okhttp Interceptor, or the cast throws.
    return provideRetrofitService(module, (ZalririxSdkParameters) parametersProvider.get(), (Interceptor) interceptorProvider.get(), (ServerTimeInterceptor) ldProvider.get(), (CustomHeadersInterceptor) o2Provider.get(), (UserAgentInterceptor) d8Provider.get());
  }

  public static RetrofitServiceWithInterceptorFactory create(
      SdkModule module, Provider parametersProvider,
      Provider interceptorProvider, Provider ldProvider,
      Provider o2Provider, Provider d8Provider) {
    return new RetrofitServiceWithInterceptorFactory(module, parametersProvider, interceptorProvider, ldProvider, o2Provider, d8Provider);
  }

  public static Retrofit provideRetrofitService(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, Interceptor interceptor,
      ServerTimeInterceptor ld, CustomHeadersInterceptor o2,
      UserAgentInterceptor d8) {
    Retrofit retrofit = instance.createAuthorizedRetrofit(zalririxSdkParameters, interceptor, ld, o2, d8);
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
