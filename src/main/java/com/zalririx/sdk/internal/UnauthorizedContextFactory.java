package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;

import app.util.Utils;
import di.Provider;
import inject.Supplier;

/**
 * Provides the UnauthorizedContext from SdkModule.provideUnauthorizedContext. It fetches all four
 * dependencies again on each get() call.
 */
public final class UnauthorizedContextFactory implements Provider {
  private final SdkModule module;

  private final Supplier anonymousHttpAdapterProvider;

  private final Supplier valueProvider;

  private final Supplier tokenStorageProvider;

  private final Supplier openIdConnectAuthenticatorProvider;

  public UnauthorizedContextFactory(SdkModule module,
      Supplier anonymousHttpAdapterProvider,
      Supplier valueProvider,
      Supplier tokenStorageProvider,
      Supplier openIdConnectAuthenticatorProvider) {
    this.module = module;
    this.anonymousHttpAdapterProvider = anonymousHttpAdapterProvider;
    this.valueProvider = valueProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.openIdConnectAuthenticatorProvider = openIdConnectAuthenticatorProvider;
  }

  @Override
  public UnauthorizedContext get() {
    // valueProvider must yield a String, or the cast throws ClassCastException. A null passes the
    // cast and reaches the module as is.
    return provideUnauthorizedContext(module, (AnonymousHttpAdapter) anonymousHttpAdapterProvider.get(), (String) valueProvider.get(), (TokenStorage) tokenStorageProvider.get(), (OpenIdConnectAuthenticator) openIdConnectAuthenticatorProvider.get());
  }

  public static UnauthorizedContextFactory create(SdkModule module,
      Supplier anonymousHttpAdapterProvider,
      Supplier valueProvider,
      Supplier tokenStorageProvider,
      Supplier openIdConnectAuthenticatorProvider) {
    return new UnauthorizedContextFactory(module, anonymousHttpAdapterProvider, valueProvider, tokenStorageProvider, openIdConnectAuthenticatorProvider);
  }

  /**
   * Same name as the SdkModule method it calls. This static form only adds the module as the first
   * parameter.
   */
  public static UnauthorizedContext provideUnauthorizedContext(
      SdkModule instance, AnonymousHttpAdapter anonymousHttpAdapter,
      String value, TokenStorage tokenStorage,
      OpenIdConnectAuthenticator openIdConnectAuthenticator) {
    UnauthorizedContext context = instance.provideUnauthorizedContext(anonymousHttpAdapter, value, tokenStorage, openIdConnectAuthenticator);
    Utils.requireNonNullProvision(context);
    return context;
  }
}
