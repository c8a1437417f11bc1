/*
 * Supplies a TrackingNotReadyResolver: get() fetches a TrackerHttpAdapter, EventsHttpAdapter,
 * TrackerActiveMonitor and CoroutineScope from its four raw providers and casts each. It passes
 * them in that order through provide to SdkModule.provideTrackingNotReadyResolver. provide throws
 * NullPointerException if the module returns null; create only wraps the module and providers and
 * calls none of them.
 */
package com.zalririx.sdk.internal;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Preconditions;

public final class JourneyTrackingFactory implements javax.inject.Provider {
  private final SdkModule module;

  /**
   * Yields a TrackerHttpAdapter, the type ApiClientFactory builds through TrackerModule.
   */
  private final javax.inject.Provider trackerRepositoryProvider;

  /**
   * Yields an EventsHttpAdapter, the type UploadQueueFactory builds.
   */
  private final javax.inject.Provider eventsHttpAdapterProvider;

  private final javax.inject.Provider trackerActiveMonitorProvider;

  /**
   * Yields the CoroutineScope passed on as sdkScope, the same type CoroutineScopeFactory supplies.
   */
  private final javax.inject.Provider scopeProvider;

  public JourneyTrackingFactory(SdkModule module, javax.inject.Provider trackerRepositoryProvider,
      javax.inject.Provider eventsHttpAdapterProvider, javax.inject.Provider trackerActiveMonitorProvider,
      javax.inject.Provider scopeProvider) {
    this.module = module;
    this.trackerRepositoryProvider = trackerRepositoryProvider;
    this.eventsHttpAdapterProvider = eventsHttpAdapterProvider;
    this.trackerActiveMonitorProvider = trackerActiveMonitorProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public TrackingNotReadyResolver get() {
    return provide( module, (TrackerHttpAdapter) trackerRepositoryProvider.get(), (EventsHttpAdapter) eventsHttpAdapterProvider.get(), (TrackerActiveMonitor) trackerActiveMonitorProvider.get(), (CoroutineScope) scopeProvider.get() );
  }

  public static JourneyTrackingFactory create(SdkModule module, javax.inject.Provider trackerRepositoryProvider,
      javax.inject.Provider eventsHttpAdapterProvider, javax.inject.Provider trackerActiveMonitorProvider,
      javax.inject.Provider scopeProvider) {
    return new JourneyTrackingFactory( module, trackerRepositoryProvider, eventsHttpAdapterProvider, trackerActiveMonitorProvider, scopeProvider );
  }

  public static TrackingNotReadyResolver provide(SdkModule instance,
      TrackerHttpAdapter trackerHttpAdapter, EventsHttpAdapter eventsHttpAdapter,
      TrackerActiveMonitor trackerActiveMonitor, CoroutineScope sdkScope) {
    TrackingNotReadyResolver resolver = instance.provideTrackingNotReadyResolver( trackerHttpAdapter, eventsHttpAdapter, trackerActiveMonitor, sdkScope );
    Preconditions.checkNotNullFromProvides( resolver );
    return resolver;
  }
}
