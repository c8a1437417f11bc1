package com.zalririx.sdk.internal;

import app.util.Utils;
import retrofit2.Retrofit;

/**
 * Provides the EventsHttpAdapter that JourneyTrackingFactory consumes. All four dependencies are
 * resolved again on every get().
 */
public final class UploadQueueFactory implements inject.Provider {
  private final SdkModule module;

  private final supply.Supplier retrofitProvider;

  private final supply.Supplier serverClockProvider;

  private final supply.Supplier configFetcherProvider;

  private final supply.Supplier telemetryServiceProvider;

  public UploadQueueFactory(SdkModule module, supply.Supplier retrofitProvider,
      supply.Supplier serverClockProvider, supply.Supplier configFetcherProvider,
      supply.Supplier telemetryServiceProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.serverClockProvider = serverClockProvider;
    this.configFetcherProvider = configFetcherProvider;
    this.telemetryServiceProvider = telemetryServiceProvider;
  }

  @Override
  public EventsHttpAdapter get() {
    // Arguments are evaluated left to right, so suppliers are queried in field order on each call.
    return provide( module, (Retrofit) retrofitProvider.get(), (ServerClock) serverClockProvider.get(), (ConfigFetcher) configFetcherProvider.get(), (TelemetryService) telemetryServiceProvider.get() );
  }

  public static UploadQueueFactory create(SdkModule module, supply.Supplier retrofitProvider,
      supply.Supplier serverClockProvider, supply.Supplier configFetcherProvider,
      supply.Supplier telemetryServiceProvider) {
    return new UploadQueueFactory( module, retrofitProvider, serverClockProvider, configFetcherProvider, telemetryServiceProvider );
  }

  /**
   * All four parameter types differ, so a swapped argument fails to compile.
   */
  public static EventsHttpAdapter provide(SdkModule instance, Retrofit one, ServerClock two,
      ConfigFetcher three, TelemetryService four) {
    EventsHttpAdapter adapter = instance.provideEventsHttpAdapter( one, two, three, four );
    Utils.requireNonNullProvision( adapter );
    return adapter;
  }
}
