/*
 * Supplies a ConfigFetcher built by SdkModule.provideTrackingTokenStorage from the Context that
 * contextProvider yields. get() casts that Context on each call, and provide throws
 * NullPointerException if the module returns null. ApiClientFactory and UploadQueueFactory both
 * take a ConfigFetcher as input.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import dagger.internal.Preconditions;

public final class NetworkClientFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider contextProvider;

  public NetworkClientFactory(SdkModule module, javax.inject.Provider contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigFetcher get() {
    return provide( module, (Context) contextProvider.get() );
  }

  public static NetworkClientFactory create(SdkModule module, javax.inject.Provider contextProvider) {
    return new NetworkClientFactory( module, contextProvider );
  }

  public static ConfigFetcher provide(SdkModule instance, Context context) {
    ConfigFetcher fetcher = instance.provideTrackingTokenStorage( context );
    Preconditions.checkNotNullFromProvides( fetcher );
    return fetcher;
  }
}
