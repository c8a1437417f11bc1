/*
 * Supplies TrackerCache objects by resolving twenty-one javax.inject suppliers and passing their
 * values, cast to concrete types, through the static provideJourneyTracking to the TrackerCache
 * constructor. The constructor and create() only store the suppliers; none is called until get().
 * Control runs from get() to provideJourneyTracking to the constructor. No state is shared between
 * calls beyond the final supplier fields.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.authentication.UnauthorizedContext;
import com.zalririx.sdk.api.utils.LocationPermissionChecker;
import com.zalririx.sdk.internal.services.tracking.TrackersManager;

import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Assembles TrackerCache from twenty-one suppliers. Unlike the other factories here, it
 * holds no SdkModule and calls the constructor directly. There is no provision check, and new
 * never yields null.
 */
public final class SdkCoreFactory implements Provider {
  /**
   * Fields hold the suppliers in the same order as the constructor parameters and the TrackerCache
   * arguments, which keeps the positional wiring easy to check.
   */
  private final Provider trackerCoordinatorProvider;

  /**
   * Yields a StationProvider, a dependency type that UserFactory also takes, not a javax.inject
   * supplier.
   */
  private final Provider stationProvider;

  private final Provider positionMonitorProvider;

  private final Provider connectivityStateProvider;

  private final Provider lifeCycleMonitorProvider;

  private final Provider infoHttpAdapterProvider;

  /**
   * Yields the ServerClock type that HandlerFactory and LocationFactory also take.
   */
  private final Provider serverClockProvider;

  private final Provider powerDeviceProvider;

  private final Provider clockInfoMonitorProvider;

  private final Provider trackingIdleMonitorProvider;

  /**
   * Yields a LocationPermissionChecker imported from another package, as are TrackersManager,
   * UnauthorizedContext and CoroutineScope.
   */
  private final Provider locationPermissionCheckerProvider;

  private final Provider locationVerifierProvider;

  private final Provider warningManagerProvider;

  private final Provider trackerActiveMonitorProvider;

  /**
   * Yields the TrackersManager from the services.tracking package.
   */
  private final Provider trackersManagerProvider;

  private final Provider trackerListenerProvider;

  /**
   * Yields the CoroutineScope handed to TrackerCache; TrackingServiceFactory2 also takes a
   * CoroutineScope.
   */
  private final Provider scopeProvider;

  /**
   * Yields a Clock2, the type that WorkManagerSchedulerFactory produces.
   */
  private final Provider clockProvider;

  /**
   * Yields the UnauthorizedContext type that UnauthorizedContextFactory produces.
   */
  private final Provider unauthorizedContextProvider;

  private final Provider telemetryServiceProvider;

  /**
   * Yields a DispatcherProvider2, the interface exposing main, IO and default dispatchers.
   */
  private final Provider dispatcherProvider;

  /**
   * Stores the suppliers without calling them, so an error from any supplier surfaces only later,
   * in get().
   */
  public SdkCoreFactory(Provider trackerCoordinatorProvider,
      Provider stationProvider,
      Provider positionMonitorProvider,
      Provider connectivityStateProvider,
      Provider lifeCycleMonitorProvider,
      Provider infoHttpAdapterProvider,
      Provider serverClockProvider,
      Provider powerDeviceProvider,
      Provider clockInfoMonitorProvider,
      Provider trackingIdleMonitorProvider,
      Provider locationPermissionCheckerProvider,
      Provider locationVerifierProvider,
      Provider warningManagerProvider,
      Provider trackerActiveMonitorProvider,
      Provider trackersManagerProvider,
      Provider trackerListenerProvider,
      Provider scopeProvider, Provider clockProvider,
      Provider unauthorizedContextProvider,
      Provider telemetryServiceProvider,
      Provider dispatcherProvider) {
    this.trackerCoordinatorProvider = trackerCoordinatorProvider;
    this.stationProvider = stationProvider;
    this.positionMonitorProvider = positionMonitorProvider;
    this.connectivityStateProvider = connectivityStateProvider;
    this.lifeCycleMonitorProvider = lifeCycleMonitorProvider;
    this.infoHttpAdapterProvider = infoHttpAdapterProvider;
    this.serverClockProvider = serverClockProvider;
    this.powerDeviceProvider = powerDeviceProvider;
    this.clockInfoMonitorProvider = clockInfoMonitorProvider;
    this.trackingIdleMonitorProvider = trackingIdleMonitorProvider;
    this.locationPermissionCheckerProvider = locationPermissionCheckerProvider;
    this.locationVerifierProvider = locationVerifierProvider;
    this.warningManagerProvider = warningManagerProvider;
    this.trackerActiveMonitorProvider = trackerActiveMonitorProvider;
    this.trackersManagerProvider = trackersManagerProvider;
    this.trackerListenerProvider = trackerListenerProvider;
    this.scopeProvider = scopeProvider;
    this.clockProvider = clockProvider;
    this.unauthorizedContextProvider = unauthorizedContextProvider;
    this.telemetryServiceProvider = telemetryServiceProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public TrackerCache get() {
    // Resolves all twenty-one suppliers left to right and builds a fresh TrackerCache on
    // each call, so two calls give two separate instances. A wrongly wired supplier throws
    // ClassCastException at its cast here.
    return provideJourneyTracking((TrackerCoordinator) trackerCoordinatorProvider.get(), (StationProvider) stationProvider.get(), (PositionMonitor) positionMonitorProvider.get(), (ConnectivityState) connectivityStateProvider.get(), (LifeCycleMonitor) lifeCycleMonitorProvider.get(), (InfoHttpAdapter) infoHttpAdapterProvider.get(), (ServerClock) serverClockProvider.get(), (PowerDevice) powerDeviceProvider.get(), (ClockInfoMonitor) clockInfoMonitorProvider.get(), (TrackingIdleMonitor) trackingIdleMonitorProvider.get(), (LocationPermissionChecker) locationPermissionCheckerProvider.get(), (LocationVerifier) locationVerifierProvider.get(), (WarningManager) warningManagerProvider.get(), (TrackerActiveMonitor) trackerActiveMonitorProvider.get(), (TrackersManager) trackersManagerProvider.get(), (TrackerListener) trackerListenerProvider.get(), (CoroutineScope) scopeProvider.get(), (Clock2) clockProvider.get(), (UnauthorizedContext) unauthorizedContextProvider.get(), (TelemetryService) telemetryServiceProvider.get(), (DispatcherProvider2) dispatcherProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same twenty-one parameters in the same order.
   * All arguments are positional and typed Provider, so a swapped pair compiles and fails only as
   * a ClassCastException in get().
   */
  public static SdkCoreFactory create(Provider trackerCoordinatorProvider,
      Provider stationProvider,
      Provider positionMonitorProvider,
      Provider connectivityStateProvider,
      Provider lifeCycleMonitorProvider,
      Provider infoHttpAdapterProvider,
      Provider serverClockProvider,
      Provider powerDeviceProvider,
      Provider clockInfoMonitorProvider,
      Provider trackingIdleMonitorProvider,
      Provider locationPermissionCheckerProvider,
      Provider locationVerifierProvider,
      Provider warningManagerProvider,
      Provider trackerActiveMonitorProvider,
      Provider trackersManagerProvider,
      Provider trackerListenerProvider,
      Provider scopeProvider, Provider clockProvider,
      Provider unauthorizedContextProvider,
      Provider telemetryServiceProvider,
      Provider dispatcherProvider) {
    return new SdkCoreFactory(trackerCoordinatorProvider, stationProvider, positionMonitorProvider, connectivityStateProvider, lifeCycleMonitorProvider, infoHttpAdapterProvider, serverClockProvider, powerDeviceProvider, clockInfoMonitorProvider, trackingIdleMonitorProvider, locationPermissionCheckerProvider, locationVerifierProvider, warningManagerProvider, trackerActiveMonitorProvider, trackersManagerProvider, trackerListenerProvider, scopeProvider, clockProvider, unauthorizedContextProvider, telemetryServiceProvider, dispatcherProvider);
  }

  /**
   * Callable directly with concrete dependencies. The parameter order here must match both get()
   * and the TrackerCache constructor, since arguments are forwarded position by position.
   */
  public static TrackerCache provideJourneyTracking(
      TrackerCoordinator trackerCoordinator,
      StationProvider stationProvider,
      PositionMonitor positionMonitor,
      ConnectivityState connectivityState,
      LifeCycleMonitor lifeCycleMonitor,
      InfoHttpAdapter infoHttpAdapter, ServerClock serverClock,
      PowerDevice powerDevice, ClockInfoMonitor clockInfoMonitor,
      TrackingIdleMonitor trackingIdleMonitor,
      LocationPermissionChecker locationPermissionChecker,
      LocationVerifier locationVerifier, WarningManager warningManager,
      TrackerActiveMonitor trackerActiveMonitor,
      TrackersManager trackersManager, TrackerListener trackerListener,
      CoroutineScope scope, Clock2 clock,
      UnauthorizedContext unauthorizedContext,
      TelemetryService telemetryService,
      DispatcherProvider2 dispatcherProvider) {
    // Every argument is forwarded unchanged. scope, clock, unauthorizedContext, telemetryService
    // and dispatcherProvider come last, matching the last five suppliers resolved in get().
    return new TrackerCache(trackerCoordinator, stationProvider, positionMonitor, connectivityState, lifeCycleMonitor, infoHttpAdapter, serverClock, powerDevice, clockInfoMonitor, trackingIdleMonitor, locationPermissionChecker, locationVerifier, warningManager, trackerActiveMonitor, trackersManager, trackerListener, scope, clock, unauthorizedContext, telemetryService, dispatcherProvider);
  }
}
