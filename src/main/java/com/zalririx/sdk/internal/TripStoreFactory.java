package com.zalririx.sdk.internal;

import app.util.Utils;

/**
 * Provides a TrackingIdleMonitor built from a ServerClock. The clock supplier is queried on every
 * get().
 */
public final class TripStoreFactory implements inject.Provider {
  private final SdkModule module;

  private final supply.Supplier serverClockProvider;

  public TripStoreFactory(SdkModule module, supply.Supplier serverClockProvider) {
    this.module = module;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public TrackingIdleMonitor get() {
    return provide( module, (ServerClock) serverClockProvider.get() );
  }

  public static TripStoreFactory create(SdkModule module, supply.Supplier serverClockProvider) {
    return new TripStoreFactory( module, serverClockProvider );
  }

  public static TrackingIdleMonitor provide(SdkModule instance, ServerClock serverClock) {
    TrackingIdleMonitor monitor = instance.provideTrackingIdleMonitor( serverClock );
    Utils.requireNonNullProvision( monitor );
    return monitor;
  }
}
