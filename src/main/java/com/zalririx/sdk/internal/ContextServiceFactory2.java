package com.zalririx.sdk.internal;

import android.content.Context;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import app.util.Utils;
import di.Provider;
import inject.Supplier;

/**
 * Provides the TokenManager from SdkModule.provideTokenManager, using a Context, the parameters,
 * two TokenStorage instances and an AccessTokenStore.
 */
public final class ContextServiceFactory2 implements Provider {
  private final SdkModule module;

  private final Supplier contextProvider;

  private final Supplier parametersProvider;

  private final Supplier tokenStorageProvider;

  private final Supplier otherTokenStorageProvider;

  private final Supplier accessTokenStoreProvider;

  public ContextServiceFactory2(SdkModule module,
      Supplier contextProvider,
      Supplier parametersProvider,
      Supplier tokenStorageProvider,
      Supplier otherTokenStorageProvider,
      Supplier accessTokenStoreProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.parametersProvider = parametersProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.otherTokenStorageProvider = otherTokenStorageProvider;
    this.accessTokenStoreProvider = accessTokenStoreProvider;
  }

  @Override
  public TokenManager get() {
    // Both storage suppliers are cast to TokenStorage. Swapping tokenStorageProvider and
    // otherTokenStorageProvider would still compile and cast, but would hand each storage to the
    // module in the other's slot.
    return provideContextService(module, (Context) contextProvider.get(), (ZalririxSdkParameters) parametersProvider.get(), (TokenStorage) tokenStorageProvider.get(), (TokenStorage) otherTokenStorageProvider.get(), (AccessTokenStore) accessTokenStoreProvider.get());
  }

  public static ContextServiceFactory2 create(SdkModule module,
      Supplier contextProvider,
      Supplier parametersProvider,
      Supplier tokenStorageProvider,
      Supplier otherTokenStorageProvider,
      Supplier accessTokenStoreProvider) {
    return new ContextServiceFactory2(module, contextProvider, parametersProvider, tokenStorageProvider, otherTokenStorageProvider, accessTokenStoreProvider);
  }

  /**
   * tokenStorage must come first and tokenStorage2 second. The types alone cannot enforce this
   * order.
   */
  public static TokenManager provideContextService(SdkModule instance,
      Context context, ZalririxSdkParameters zalririxSdkParameters,
      TokenStorage tokenStorage, TokenStorage tokenStorage2,
      AccessTokenStore accessTokenStore) {
    TokenManager tokenManager = instance.provideTokenManager(context, zalririxSdkParameters, tokenStorage, tokenStorage2, accessTokenStore);
    Utils.requireNonNullProvision(tokenManager);
    return tokenManager;
  }
}
