/*
 * Supplies a Retrofit client from SdkModule.createAuthorizedRetrofit, which receives the SDK
 * parameters, an OkHttp Interceptor and the server-time, custom-header and user-agent
 * interceptors. get() resolves the five suppliers left to right, casts each value and delegates to
 * the static provideRetrofitService, which rejects a null client. It differs from
 * RetrofitServiceFactory2 by the extra Interceptor argument and the module method it calls. It
 * differs from ServiceWithInterceptorFactory by keeping the ServerTimeInterceptor.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;
import retrofit2.Retrofit;

public final class RetrofitServiceWithInterceptorFactory implements Provider {
  private final SdkModule module;

  private final Provider parametersProvider;

  /**
   * Cast to the plain okhttp3.Interceptor type, so any interceptor implementation fits. The
   * InterceptorFactory result has this type.
   */
  private final Provider interceptorProvider;

  private final Provider serverTimeInterceptorProvider;

  private final Provider customHeadersInterceptorProvider;

  private final Provider userAgentInterceptorProvider;

  public RetrofitServiceWithInterceptorFactory(SdkModule module,
      Provider parametersProvider,
      Provider interceptorProvider, Provider serverTimeInterceptorProvider,
      Provider customHeadersInterceptorProvider, Provider userAgentInterceptorProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.interceptorProvider = interceptorProvider;
    this.serverTimeInterceptorProvider = serverTimeInterceptorProvider;
    this.customHeadersInterceptorProvider = customHeadersInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // A supplier wired with the wrong type throws ClassCastException at its cast. Because Java
    // evaluates arguments left to right, the earlier suppliers have already run by then.
    return provideRetrofitService(module, (ZalririxSdkParameters) parametersProvider.get(), (Interceptor) interceptorProvider.get(), (ServerTimeInterceptor) serverTimeInterceptorProvider.get(), (CustomHeadersInterceptor) customHeadersInterceptorProvider.get(), (UserAgentInterceptor) userAgentInterceptorProvider.get());
  }

  public static RetrofitServiceWithInterceptorFactory create(
      SdkModule module, Provider parametersProvider,
      Provider interceptorProvider, Provider serverTimeInterceptorProvider,
      Provider customHeadersInterceptorProvider, Provider userAgentInterceptorProvider) {
    return new RetrofitServiceWithInterceptorFactory(module, parametersProvider, interceptorProvider, serverTimeInterceptorProvider, customHeadersInterceptorProvider, userAgentInterceptorProvider);
  }

  public static Retrofit provideRetrofitService(SdkModule instance,
      ZalririxSdkParameters zalririxSdkParameters, Interceptor interceptor,
      ServerTimeInterceptor serverTimeInterceptor, CustomHeadersInterceptor customHeadersInterceptor,
      UserAgentInterceptor userAgentInterceptor) {
    Retrofit retrofit = instance.createAuthorizedRetrofit(zalririxSdkParameters, interceptor, serverTimeInterceptor, customHeadersInterceptor, userAgentInterceptor);
    // A null result from the module throws NullPointerException.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}
