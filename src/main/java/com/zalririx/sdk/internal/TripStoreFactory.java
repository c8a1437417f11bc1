/*
 * Supplies a TrackingIdleMonitor from SdkModule.provideTrackingIdleMonitor and the ServerClock
 * that serverClockProvider yields; provide throws NullPointerException on a null result.
 * JourneyEngineFactory takes a TrackingIdleMonitor among its nine inputs.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class TripStoreFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider serverClockProvider;

  public TripStoreFactory(SdkModule module, javax.inject.Provider serverClockProvider) {
    this.module = module;
    this.serverClockProvider = serverClockProvider;
  }

  @Override
  public TrackingIdleMonitor get() {
    return provide( module, (ServerClock) serverClockProvider.get() );
  }

  public static TripStoreFactory create(SdkModule module, javax.inject.Provider serverClockProvider) {
    return new TripStoreFactory( module, serverClockProvider );
  }

  public static TrackingIdleMonitor provide(SdkModule instance, ServerClock serverClock) {
    TrackingIdleMonitor monitor = instance.provideTrackingIdleMonitor( serverClock );
    Preconditions.checkNotNullFromProvides( monitor );
    return monitor;
  }
}
