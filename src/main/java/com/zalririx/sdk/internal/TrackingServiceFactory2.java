/*
 * Supplies an AccessTokenStore that SdkModule.provideTokenLoader builds from a TokenStorage, an
 * StsHttpAdapter, the SDK parameters, a SharedJobHolder and a CoroutineScope. get() resolves the
 * five suppliers in that order and delegates to the static provideTrackingService, which rejects a
 * null module result. The StsHttpAdapter is the type ApiServiceFactory2 produces. The
 * AccessTokenStore returned is the type that ContextServiceFactory2 and InterceptorFactory take.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class TrackingServiceFactory2 implements Provider {
  private final SdkModule module;

  private final Provider tokenStorageProvider;

  private final Provider stsHttpAdapterProvider;

  private final Provider parametersProvider;

  /**
   * Yields a SharedJobHolder, which no other factory in this package takes.
   */
  private final Provider sharedJobHolderProvider;

  private final Provider scopeProvider;

  public TrackingServiceFactory2(SdkModule module,
      Provider tokenStorageProvider,
      Provider stsHttpAdapterProvider,
      Provider parametersProvider,
      Provider sharedJobHolderProvider,
      Provider scopeProvider) {
    this.module = module;
    this.tokenStorageProvider = tokenStorageProvider;
    this.stsHttpAdapterProvider = stsHttpAdapterProvider;
    this.parametersProvider = parametersProvider;
    this.sharedJobHolderProvider = sharedJobHolderProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public AccessTokenStore get() {
    // Each get() resolves every supplier and calls provideTokenLoader again. This class caches
    // nothing, so any reuse of one AccessTokenStore has to come from outside it.
    return provideTrackingService(module, (TokenStorage) tokenStorageProvider.get(), (StsHttpAdapter) stsHttpAdapterProvider.get(), (ZalririxSdkParameters) parametersProvider.get(), (SharedJobHolder) sharedJobHolderProvider.get(), (CoroutineScope) scopeProvider.get());
  }

  public static TrackingServiceFactory2 create(SdkModule module,
      Provider tokenStorageProvider,
      Provider stsHttpAdapterProvider,
      Provider parametersProvider,
      Provider sharedJobHolderProvider,
      Provider scopeProvider) {
    return new TrackingServiceFactory2(module, tokenStorageProvider, stsHttpAdapterProvider, parametersProvider, sharedJobHolderProvider, scopeProvider);
  }

  public static AccessTokenStore provideTrackingService(SdkModule instance,
      TokenStorage tokenStorage, StsHttpAdapter stsHttpAdapter,
      ZalririxSdkParameters zalririxSdkParameters,
      SharedJobHolder sharedJobHolder, CoroutineScope scope) {
    AccessTokenStore accessTokenStore = instance.provideTokenLoader(tokenStorage, stsHttpAdapter, zalririxSdkParameters, sharedJobHolder, scope);
    // A null result from the module throws NullPointerException.
    Preconditions.checkNotNullFromProvides(accessTokenStore);
    return accessTokenStore;
  }
}
