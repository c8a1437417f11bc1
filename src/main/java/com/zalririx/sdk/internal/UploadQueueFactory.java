/*
 * Supplies an EventsHttpAdapter: get() fetches a Retrofit, ServerClock, ConfigFetcher and
 * TelemetryService from its four providers and casts each. It passes them in that order through
 * provide to SdkModule.provideEventsHttpAdapter, and provide throws NullPointerException if the
 * module returns null. The resulting EventsHttpAdapter type is an input of JourneyTrackingFactory.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class UploadQueueFactory implements javax.inject.Provider {
  private final SdkModule module;

  /**
   * Yields the Retrofit that provide receives as authorized.
   */
  private final javax.inject.Provider retrofitProvider;

  private final javax.inject.Provider serverClockProvider;

  /**
   * Yields a ConfigFetcher, the type NetworkClientFactory builds; provide passes it on as
   * trackingTokenStorage.
   */
  private final javax.inject.Provider configFetcherProvider;

  private final javax.inject.Provider telemetryServiceProvider;

  public UploadQueueFactory(SdkModule module, javax.inject.Provider retrofitProvider,
      javax.inject.Provider serverClockProvider, javax.inject.Provider configFetcherProvider,
      javax.inject.Provider telemetryServiceProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.serverClockProvider = serverClockProvider;
    this.configFetcherProvider = configFetcherProvider;
    this.telemetryServiceProvider = telemetryServiceProvider;
  }

  @Override
  public EventsHttpAdapter get() {
    return provide( module, (Retrofit) retrofitProvider.get(), (ServerClock) serverClockProvider.get(), (ConfigFetcher) configFetcherProvider.get(), (TelemetryService) telemetryServiceProvider.get() );
  }

  public static UploadQueueFactory create(SdkModule module, javax.inject.Provider retrofitProvider,
      javax.inject.Provider serverClockProvider, javax.inject.Provider configFetcherProvider,
      javax.inject.Provider telemetryServiceProvider) {
    return new UploadQueueFactory( module, retrofitProvider, serverClockProvider, configFetcherProvider, telemetryServiceProvider );
  }

  public static EventsHttpAdapter provide(SdkModule instance, Retrofit authorized,
      ServerClock serverClock, ConfigFetcher trackingTokenStorage,
      TelemetryService telemetryService) {
    EventsHttpAdapter adapter = instance.provideEventsHttpAdapter( authorized, serverClock, trackingTokenStorage, telemetryService );
    Preconditions.checkNotNullFromProvides( adapter );
    return adapter;
  }
}
