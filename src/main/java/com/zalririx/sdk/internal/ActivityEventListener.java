package com.zalririx.sdk.internal;

/**
 * Parameter types do not follow the method names. For example, onLocation receives a
 * ClockInfoMonitor and onClock a PowerDevice.
 */
public interface ActivityEventListener {

    void onEvent(ActivityMonitor activity);

    void onLocation(ClockInfoMonitor location);

    void onPower(TrackingIdleMonitor normal);

    void onConnectivity(ConnectivityState connectivity);

    void onLifecycle(PositionMonitor lifecycle);

    void onBeacon(IdleAnalyticsMonitor beacon);

    void onBluetooth(LifeCycleMonitor bluetooth);

    void onClock(PowerDevice clock);

    void onIdle(BluetoothStatusMonitor idle);

    boolean isActive();

}
