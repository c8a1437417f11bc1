/*
 * Supplies a CommunityStore from TrackerModule.createCommunityStore, fed with the Retrofit that
 * retrofitProvider yields and get() casts. provide throws NullPointerException if the module
 * returns null. Like ApiClientFactory, it goes through TrackerModule rather than SdkModule.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class TransitDataFactory implements javax.inject.Provider {
  private final TrackerModule module;

  private final javax.inject.Provider retrofitProvider;

  public TransitDataFactory(TrackerModule module, javax.inject.Provider retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CommunityStore get() {
    return provide( module, (Retrofit) retrofitProvider.get() );
  }

  public static TransitDataFactory create(TrackerModule module,
      javax.inject.Provider retrofitProvider) {
    return new TransitDataFactory( module, retrofitProvider );
  }

  public static CommunityStore provide(TrackerModule instance, Retrofit retrofit) {
    CommunityStore store = instance.createCommunityStore( retrofit );
    Preconditions.checkNotNullFromProvides( store );
    return store;
  }
}
