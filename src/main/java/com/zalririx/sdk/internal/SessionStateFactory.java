/*
 * Supplies the TokenStorage returned by SdkModule.provideActiveTokenStorage from the SDK
 * parameters and two further TokenStorage values. get() casts all three provider results, and
 * provide throws NullPointerException if the module returns null.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.internal.domains.ZalririxSdkParameters;

import dagger.internal.Preconditions;

public final class SessionStateFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider parametersProvider;

  private final javax.inject.Provider firstStateProvider;

  /**
   * Yields the TokenStorage passed as openIdConnectTokenStorage, while firstStateProvider yields
   * the one passed as tokenStorage. Both are cast to the same type, so swapping the two providers
   * still compiles and runs, and the module simply receives them reversed.
   */
  private final javax.inject.Provider secondStateProvider;

  public SessionStateFactory(SdkModule module, javax.inject.Provider parametersProvider,
      javax.inject.Provider firstStateProvider, javax.inject.Provider secondStateProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
    this.firstStateProvider = firstStateProvider;
    this.secondStateProvider = secondStateProvider;
  }

  @Override
  public TokenStorage get() {
    return provide( module, (ZalririxSdkParameters) parametersProvider.get(), (TokenStorage) firstStateProvider.get(), (TokenStorage) secondStateProvider.get() );
  }

  public static SessionStateFactory create(SdkModule module, javax.inject.Provider parametersProvider,
      javax.inject.Provider firstStateProvider, javax.inject.Provider secondStateProvider) {
    return new SessionStateFactory( module, parametersProvider, firstStateProvider, secondStateProvider );
  }

  public static TokenStorage provide(SdkModule instance, ZalririxSdkParameters parameters,
      TokenStorage tokenStorage, TokenStorage openIdConnectTokenStorage) {
    TokenStorage storage = instance.provideActiveTokenStorage( parameters, tokenStorage, openIdConnectTokenStorage );
    Preconditions.checkNotNullFromProvides( storage );
    return storage;
  }
}
