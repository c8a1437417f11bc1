package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

/**
 * Like RetrofitServiceWithInterceptorFactory, but it calls createAuthorizedRetrofitV1 and has no
 * ld supplier, so only four dependencies reach the module.
 */
public final class ServiceWithInterceptorFactory implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  private final Provider interceptorProvider;

  private final Provider o2Provider;

  private final Provider d8Provider;

  public ServiceWithInterceptorFactory(SdkModule module,
      Provider parametersProvider, Provider interceptorProvider,
      Provider o2Provider, Provider d8Provider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.interceptorProvider = interceptorProvider;
    this.o2Provider = o2Provider;
    this.d8Provider = d8Provider;
  }

  @Override
  public Retrofit get() {
    // Called in order on every get(): parametersProvider, interceptorProvider, o2Provider,
    // d8Provider. Wrong types throw ClassCastException here.
    return provideService(module, (ZalririxSdkParameters) parametersProvider.get(), (Interceptor) interceptorProvider.get(), (CustomHeadersInterceptor) o2Provider.get(), (UserAgentInterceptor) d8Provider.get());
  }

  public static ServiceWithInterceptorFactory create(SdkModule module,
      Provider parametersProvider, Provider interceptorProvider,
      Provider o2Provider, Provider d8Provider) {
    return new ServiceWithInterceptorFactory(module, parametersProvider, interceptorProvider, o2Provider, d8Provider);
  }

  public static Retrofit provideService(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, Interceptor interceptor,
      CustomHeadersInterceptor o2, UserAgentInterceptor d8) {
    Retrofit retrofit = instance.createAuthorizedRetrofitV1(zalririxSdkParameters, interceptor, o2, d8);
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
