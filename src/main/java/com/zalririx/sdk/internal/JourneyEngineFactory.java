/*
 * Assembles an EventStore from nine monitors. get() fetches an ActivityMonitor, ConnectivityState,
 * PositionMonitor, PowerDevice, LifeCycleMonitor, ClockInfoMonitor, TrackingIdleMonitor,
 * IdleAnalyticsMonitor and BluetoothStatusMonitor from its providers. It passes them, in that
 * order, through the static provide to SdkModule.provideTrackingMonitors, and provide rejects a
 * null store with NullPointerException. The constructor only stores the providers; get() calls
 * each of them once per call, so every get() calls all nine again.
 */
package com.zalririx.sdk.internal;

import dagger.internal.Preconditions;

public final class JourneyEngineFactory implements javax.inject.Provider {
  private final SdkModule module;

  private final javax.inject.Provider activityMonitorProvider;

  private final javax.inject.Provider connectivityStateProvider;

  private final javax.inject.Provider positionMonitorProvider;

  private final javax.inject.Provider powerDeviceProvider;

  private final javax.inject.Provider lifeCycleMonitorProvider;

  private final javax.inject.Provider clockInfoMonitorProvider;

  private final javax.inject.Provider trackingIdleMonitorProvider;

  private final javax.inject.Provider idleAnalyticsMonitorProvider;

  private final javax.inject.Provider bluetoothStatusMonitorProvider;

  /**
   * The ten arguments are positional and the providers untyped, so two swapped providers still
   * compile. The mix-up surfaces only in get(), where a value that does not fit its cast throws
   * ClassCastException.
   */
  public JourneyEngineFactory(SdkModule module, javax.inject.Provider activityMonitorProvider,
      javax.inject.Provider connectivityStateProvider, javax.inject.Provider positionMonitorProvider,
      javax.inject.Provider powerDeviceProvider, javax.inject.Provider lifeCycleMonitorProvider,
      javax.inject.Provider clockInfoMonitorProvider, javax.inject.Provider trackingIdleMonitorProvider,
      javax.inject.Provider idleAnalyticsMonitorProvider,
      javax.inject.Provider bluetoothStatusMonitorProvider) {
    this.module = module;
    this.activityMonitorProvider = activityMonitorProvider;
    this.connectivityStateProvider = connectivityStateProvider;
    this.positionMonitorProvider = positionMonitorProvider;
    this.powerDeviceProvider = powerDeviceProvider;
    this.lifeCycleMonitorProvider = lifeCycleMonitorProvider;
    this.clockInfoMonitorProvider = clockInfoMonitorProvider;
    this.trackingIdleMonitorProvider = trackingIdleMonitorProvider;
    this.idleAnalyticsMonitorProvider = idleAnalyticsMonitorProvider;
    this.bluetoothStatusMonitorProvider = bluetoothStatusMonitorProvider;
  }

  @Override
  public EventStore get() {
    // Providers are called left to right in field order; if one throws, the later ones are not
    // called and the module is never reached.
    return provide( module, (ActivityMonitor) activityMonitorProvider.get(), (ConnectivityState) connectivityStateProvider.get(), (PositionMonitor) positionMonitorProvider.get(), (PowerDevice) powerDeviceProvider.get(), (LifeCycleMonitor) lifeCycleMonitorProvider.get(), (ClockInfoMonitor) clockInfoMonitorProvider.get(), (TrackingIdleMonitor) trackingIdleMonitorProvider.get(), (IdleAnalyticsMonitor) idleAnalyticsMonitorProvider.get(), (BluetoothStatusMonitor) bluetoothStatusMonitorProvider.get() );
  }

  public static JourneyEngineFactory create(SdkModule module,
      javax.inject.Provider activityMonitorProvider, javax.inject.Provider connectivityStateProvider,
      javax.inject.Provider positionMonitorProvider, javax.inject.Provider powerDeviceProvider,
      javax.inject.Provider lifeCycleMonitorProvider, javax.inject.Provider clockInfoMonitorProvider,
      javax.inject.Provider trackingIdleMonitorProvider,
      javax.inject.Provider idleAnalyticsMonitorProvider,
      javax.inject.Provider bluetoothStatusMonitorProvider) {
    return new JourneyEngineFactory( module, activityMonitorProvider, connectivityStateProvider, positionMonitorProvider, powerDeviceProvider, lifeCycleMonitorProvider, clockInfoMonitorProvider, trackingIdleMonitorProvider, idleAnalyticsMonitorProvider, bluetoothStatusMonitorProvider );
  }

  /**
   * Usable without a factory when the nine monitors are already built; it passes them to the
   * module in the same order it receives them.
   */
  public static EventStore provide(SdkModule instance, ActivityMonitor activityMonitor,
      ConnectivityState connectivityMonitor, PositionMonitor positionMonitor,
      PowerDevice powerMonitor, LifeCycleMonitor lifeCycleMonitor,
      ClockInfoMonitor clockInfoMonitor, TrackingIdleMonitor trackingIdleMonitor,
      IdleAnalyticsMonitor idleAnalyticsMonitor, BluetoothStatusMonitor bluetoothStatusMonitor) {
    EventStore store = instance.provideTrackingMonitors( activityMonitor, connectivityMonitor, positionMonitor, powerMonitor, lifeCycleMonitor, clockInfoMonitor, trackingIdleMonitor, idleAnalyticsMonitor, bluetoothStatusMonitor );
    // Throws NullPointerException if provideTrackingMonitors returned null, so neither provide nor
    // get() ever returns null.
    Preconditions.checkNotNullFromProvides( store );
    return store;
  }
}
