/*
 * Supplies the public UnauthorizedContext by passing an AnonymousHttpAdapter, a String value, a
 * TokenStorage and an OpenIdConnectAuthenticator to SdkModule.provideUnauthorizedContext. get()
 * resolves the four suppliers, casts them and delegates to the static provideUnauthorizedContext,
 * which throws NullPointerException on a null result. SdkCoreFactory takes this same
 * UnauthorizedContext type.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UnauthorizedContextFactory implements Provider {
  private final SdkModule module;

  private final Provider anonymousHttpAdapterProvider;

  /**
   * Yields a String that is only cast, never inspected, so an empty or null string goes straight
   * to the module.
   */
  private final Provider valueProvider;

  private final Provider tokenStorageProvider;

  private final Provider openIdConnectAuthenticatorProvider;

  public UnauthorizedContextFactory(SdkModule module,
      Provider anonymousHttpAdapterProvider,
      Provider valueProvider,
      Provider tokenStorageProvider,
      Provider openIdConnectAuthenticatorProvider) {
    this.module = module;
    this.anonymousHttpAdapterProvider = anonymousHttpAdapterProvider;
    this.valueProvider = valueProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.openIdConnectAuthenticatorProvider = openIdConnectAuthenticatorProvider;
  }

  @Override
  public UnauthorizedContext get() {
    // Resolution order is adapter, value, token storage, authenticator, matching the module's
    // parameters.
    return provideUnauthorizedContext(module, (AnonymousHttpAdapter) anonymousHttpAdapterProvider.get(), (String) valueProvider.get(), (TokenStorage) tokenStorageProvider.get(), (OpenIdConnectAuthenticator) openIdConnectAuthenticatorProvider.get());
  }

  public static UnauthorizedContextFactory create(SdkModule module,
      Provider anonymousHttpAdapterProvider,
      Provider valueProvider,
      Provider tokenStorageProvider,
      Provider openIdConnectAuthenticatorProvider) {
    return new UnauthorizedContextFactory(module, anonymousHttpAdapterProvider, valueProvider, tokenStorageProvider, openIdConnectAuthenticatorProvider);
  }

  public static UnauthorizedContext provideUnauthorizedContext(
      SdkModule instance, AnonymousHttpAdapter anonymousHttpAdapter,
      String value, TokenStorage tokenStorage,
      OpenIdConnectAuthenticator openIdConnectAuthenticator) {
    UnauthorizedContext context = instance.provideUnauthorizedContext(anonymousHttpAdapter, value, tokenStorage, openIdConnectAuthenticator);
    Preconditions.checkNotNullFromProvides(context);
    return context;
  }
}
