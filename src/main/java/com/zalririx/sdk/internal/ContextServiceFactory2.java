/*
 * Produces a TokenManager by passing an Android Context, the SDK parameters, two TokenStorage
 * instances and an AccessTokenStore to SdkModule.provideTokenManager. The constructor or create()
 * stores the module and five suppliers. get() resolves them and calls the static
 * provideContextService, which can also be called directly with concrete values. This class caches
 * no result.
 */
package com.zalririx.sdk.internal;

import android.content.Context;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextServiceFactory2 implements Provider {
  private final SdkModule module;

  private final Provider contextProvider;

  private final Provider parametersProvider;

  /**
   * Yields the TokenStorage passed as the first of the two storage arguments.
   */
  private final Provider tokenStorageProvider;

  /**
   * Yields the TokenStorage passed as the second storage argument.
   */
  private final Provider otherTokenStorageProvider;

  private final Provider accessTokenStoreProvider;

  public ContextServiceFactory2(SdkModule module,
      Provider contextProvider,
      Provider parametersProvider,
      Provider tokenStorageProvider,
      Provider otherTokenStorageProvider,
      Provider accessTokenStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.otherTokenStorageProvider = otherTokenStorageProvider;
    this.accessTokenStoreProvider = accessTokenStoreProvider;
  }

  @Override
  public TokenManager get() {
    // Suppliers are resolved left to right. Both storages are cast to the same type, so swapping
    // tokenStorageProvider and otherTokenStorageProvider would still compile and run, but
    // provideTokenManager would receive them in the other positions.
    return provideContextService(module, (Context) contextProvider.get(), (ZalririxSdkParameters) parametersProvider.get(), (TokenStorage) tokenStorageProvider.get(), (TokenStorage) otherTokenStorageProvider.get(), (AccessTokenStore) accessTokenStoreProvider.get());
  }

  public static ContextServiceFactory2 create(SdkModule module,
      Provider contextProvider,
      Provider parametersProvider,
      Provider tokenStorageProvider,
      Provider otherTokenStorageProvider,
      Provider accessTokenStoreProvider) {
    return new ContextServiceFactory2(module, contextProvider, parametersProvider, tokenStorageProvider, otherTokenStorageProvider, accessTokenStoreProvider);
  }

  public static TokenManager provideContextService(SdkModule instance,
      Context context, ZalririxSdkParameters zalririxSdkParameters,
      TokenStorage tokenStorage, TokenStorage tokenStorage2,
      AccessTokenStore accessTokenStore) {
    TokenManager tokenManager = instance.provideTokenManager(context, zalririxSdkParameters, tokenStorage, tokenStorage2, accessTokenStore);
    // Throws NullPointerException if the module returned null, so get() never yields null.
    Preconditions.checkNotNullFromProvides(tokenManager);
    return tokenManager;
  }
}
