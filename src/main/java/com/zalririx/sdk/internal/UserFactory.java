/*
 * Supplies the public User service, which SdkModule.provideUser builds from an HttpApi, a
 * TokenStorage, a ClientOptionsListener and a StationProvider. get() resolves the four suppliers
 * and forwards them to the static provideUser, which throws NullPointerException if the module
 * returns null.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.User;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserFactory implements Provider {
  private final SdkModule module;

  /**
   * Yields the HttpApi type that ProfileFactory produces from a Retrofit client.
   */
  private final Provider httpApiProvider;

  private final Provider tokenStorageProvider;

  private final Provider clientOptionsListenerProvider;

  /**
   * Yields a StationProvider, a dependency type also taken by SdkCoreFactory, not a javax.inject
   * supplier.
   */
  private final Provider stationProvider;

  public UserFactory(SdkModule module, Provider httpApiProvider,
      Provider tokenStorageProvider,
      Provider clientOptionsListenerProvider,
      Provider stationProvider) {
    this.module = module;
    this.httpApiProvider = httpApiProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.clientOptionsListenerProvider = clientOptionsListenerProvider;
    this.stationProvider = stationProvider;
  }

  @Override
  public User get() {
    // Each get() makes a fresh call into the module; this factory keeps no earlier User.
    return provideUser(module, (HttpApi) httpApiProvider.get(), (TokenStorage) tokenStorageProvider.get(), (ClientOptionsListener) clientOptionsListenerProvider.get(), (StationProvider) stationProvider.get());
  }

  public static UserFactory create(SdkModule module,
      Provider httpApiProvider, Provider tokenStorageProvider,
      Provider clientOptionsListenerProvider,
      Provider stationProvider) {
    return new UserFactory(module, httpApiProvider, tokenStorageProvider, clientOptionsListenerProvider, stationProvider);
  }

  public static User provideUser(SdkModule instance, HttpApi httpApi,
      TokenStorage tokenStorage,
      ClientOptionsListener clientOptionsListener,
      StationProvider stationProvider) {
    User user = instance.provideUser(httpApi, tokenStorage, clientOptionsListener, stationProvider);
    Preconditions.checkNotNullFromProvides(user);
    return user;
  }
}
