/*
 * Builds a TrackerHttpAdapter on request: get() draws a Retrofit, ConfigFetcher,
 * DeviceClockSource, TelemetryService and CoroutineScope from its five providers in that order. It
 * passes them, with the TrackerModule, to the value-taking create, which calls
 * module.createTrackerRepository. The provider-taking create only wraps its arguments in a new
 * factory and calls none of the providers. The providers are raw, so each value is cast inside
 * get(), and a provider that yields the wrong type fails there with a ClassCastException.
 */
package com.zalririx.sdk.internal;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Provider for a TrackerHttpAdapter built by TrackerModule rather than SdkModule. Nothing here
 * caches the result, so each get() builds a new repository through the module.
 */
public final class ApiClientFactory implements javax.inject.Provider {
  private final TrackerModule module;

  private final javax.inject.Provider retrofitProvider;

  /**
   * Yields the ConfigFetcher; syncProvider yields the DeviceClockSource and networkProvider the
   * TelemetryService, as the casts in get() show.
   */
  private final javax.inject.Provider cacheProvider;

  private final javax.inject.Provider syncProvider;

  private final javax.inject.Provider networkProvider;

  private final javax.inject.Provider scopeProvider;

  public ApiClientFactory(TrackerModule module, javax.inject.Provider retrofitProvider, javax.inject.Provider cacheProvider, javax.inject.Provider syncProvider, javax.inject.Provider networkProvider, javax.inject.Provider scopeProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.cacheProvider = cacheProvider;
    this.syncProvider = syncProvider;
    this.networkProvider = networkProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TrackerHttpAdapter get() {
    return create( module, (Retrofit) retrofitProvider.get(), (ConfigFetcher) cacheProvider.get(), (DeviceClockSource) syncProvider.get(), (TelemetryService) networkProvider.get(), (CoroutineScope) scopeProvider.get() );
  }

  public static ApiClientFactory create(TrackerModule module, javax.inject.Provider retrofitProvider, javax.inject.Provider cacheProvider, javax.inject.Provider syncProvider, javax.inject.Provider networkProvider, javax.inject.Provider scopeProvider) {
    return new ApiClientFactory( module, retrofitProvider, cacheProvider, syncProvider, networkProvider, scopeProvider );
  }

  public static TrackerHttpAdapter create( TrackerModule module, Retrofit retrofit, ConfigFetcher cache, DeviceClockSource sync, TelemetryService network, CoroutineScope scope
  ) {
    TrackerHttpAdapter repository = module.createTrackerRepository( retrofit, cache, sync, network, scope );
    // Throws NullPointerException when the module returns null, so create never hands back null.
    Preconditions.checkNotNullFromProvides( repository );
    return repository;
  }
}
