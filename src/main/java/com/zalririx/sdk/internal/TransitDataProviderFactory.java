package com.zalririx.sdk.internal;

import app.util.Utils;

/**
 * Combines the tariff and community HTTP adapters into one TariffCommunityRepository. Both
 * suppliers are read on every get().
 */
public final class TransitDataProviderFactory implements inject.Provider {
  private final SdkModule module;

  private final supply.Supplier tariffHttpProvider;

  private final supply.Supplier communityHttpProvider;

  public TransitDataProviderFactory(SdkModule module, supply.Supplier tariffHttpProvider,
      supply.Supplier communityHttpProvider) {
    this.module = module;
    this.tariffHttpProvider = tariffHttpProvider;
    this.communityHttpProvider = communityHttpProvider;
  }

  @Override
  public TariffCommunityRepository get() {
    return provide( module, (TariffHttpAdapter) tariffHttpProvider.get(), (CommunityHttpAdapter) communityHttpProvider.get() );
  }

  public static TransitDataProviderFactory create(SdkModule module,
      supply.Supplier tariffHttpProvider, supply.Supplier communityHttpProvider) {
    return new TransitDataProviderFactory( module, tariffHttpProvider, communityHttpProvider );
  }

  /**
   * Parameter types differ, so swapping one and two fails to compile.
   */
  public static TariffCommunityRepository provide(SdkModule instance, TariffHttpAdapter one,
      CommunityHttpAdapter two) {
    TariffCommunityRepository repository = instance.provideTariffCommunityRepository( one, two );
    Utils.requireNonNullProvision( repository );
    return repository;
  }
}
