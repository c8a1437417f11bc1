/*
 * Supplies an AnonymousHttpAdapter built by SdkModule.provideUnauthorizedAnonymousAdapter from the
 * Retrofit that retrofitProvider yields. get() casts that value each time, and provide throws
 * NullPointerException through Preconditions.checkNotNullFromProvides if the module returns null.
 * The static create only wraps module and provider, leaving the Retrofit unfetched until get().
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class HistoricalStoreFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider retrofitProvider;

  public HistoricalStoreFactory(SdkModule module, javax.inject.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AnonymousHttpAdapter get() {
    return provide( module, (Retrofit) retrofitProvider.get() );
  }

  public static HistoricalStoreFactory create(SdkModule module, javax.inject.Provider retrofitProvider) {
    return new HistoricalStoreFactory( module, retrofitProvider );
  }

  public static AnonymousHttpAdapter provide(SdkModule instance, Retrofit retrofit) {
    AnonymousHttpAdapter adapter = instance.provideUnauthorizedAnonymousAdapter( retrofit );
    Preconditions.checkNotNullFromProvides( adapter );
    return adapter;
  }
}
