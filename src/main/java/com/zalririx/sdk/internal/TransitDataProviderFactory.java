/*
 * Supplies a TariffCommunityRepository that SdkModule.provideTariffCommunityRepository builds from
 * a TariffHttpAdapter and a CommunityHttpAdapter. get() fetches and casts both, tariff first, and
 * provide throws NullPointerException if the module returns null. create only pairs the module
 * with the two providers, which are not called until get().
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class TransitDataProviderFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider tariffHttpProvider;

  private final javax.inject.Provider communityHttpProvider;

  public TransitDataProviderFactory(SdkModule module, javax.inject.Provider tariffHttpProvider,
      javax.inject.Provider communityHttpProvider) {
    this.module = module;
    this.tariffHttpProvider = tariffHttpProvider;
    this.communityHttpProvider = communityHttpProvider;
  }

  @Override
  public TariffCommunityRepository get() {
    // The two raw providers are not type-checked at construction, so passing them to create in the
    // wrong order can surface here as a ClassCastException.
    return provide( module, (TariffHttpAdapter) tariffHttpProvider.get(), (CommunityHttpAdapter) communityHttpProvider.get() );
  }

  public static TransitDataProviderFactory create(SdkModule module,
      javax.inject.Provider tariffHttpProvider, javax.inject.Provider communityHttpProvider) {
    return new TransitDataProviderFactory( module, tariffHttpProvider, communityHttpProvider );
  }

  /**
   * Parameter types differ, so swapping the two fails to compile.
   */
  public static TariffCommunityRepository provide(SdkModule instance, TariffHttpAdapter tariffHttpAdapter,
      CommunityHttpAdapter communityHttpAdapter) {
    TariffCommunityRepository repository = instance.provideTariffCommunityRepository( tariffHttpAdapter, communityHttpAdapter );
    Preconditions.checkNotNullFromProvides( repository );
    return repository;
  }
}
