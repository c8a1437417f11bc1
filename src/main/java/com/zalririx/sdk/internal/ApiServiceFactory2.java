/*
 * Supplies the StsHttpAdapter that SdkModule builds from a Retrofit client. get() resolves the
 * Retrofit supplier and delegates to the static provideApiService, which rejects a null module
 * result.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class ApiServiceFactory2 implements Provider {
  private final SdkModule module;

  private final Provider retrofitProvider;

  public ApiServiceFactory2(SdkModule module,
      Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StsHttpAdapter get() {
    // Each call resolves retrofitProvider again and caches nothing; a supplier yielding a
    // non-Retrofit object throws ClassCastException here.
    return provideApiService(module, (Retrofit) retrofitProvider.get());
  }

  public static ApiServiceFactory2 create(SdkModule module,
      Provider retrofitProvider) {
    return new ApiServiceFactory2(module, retrofitProvider);
  }

  public static StsHttpAdapter provideApiService(SdkModule instance,
      Retrofit retrofit) {
    StsHttpAdapter stsHttpAdapter = instance.provideStsHttpAdapter(retrofit);
    Preconditions.checkNotNullFromProvides(stsHttpAdapter);
    return stsHttpAdapter;
  }
}
