/*
 * The visitor a sensor monitor lets in through addListener: it has nine callbacks, each taking one
 * monitor or state, and isActive reports whether it is in use.
 */
package com.zalririx.sdk.internal

internal interface ActivityEventListener {

    fun onEvent(activity: ActivityMonitor)

    fun onLocation(location: ClockInfoMonitor)

    fun onPower(normal: TrackingIdleMonitor)

    fun onConnectivity(connectivity: ConnectivityState)

    fun onLifecycle(lifecycle: PositionMonitor)

    fun onBeacon(beacon: IdleAnalyticsMonitor)

    fun onBluetooth(bluetooth: LifeCycleMonitor)

    fun onClock(clock: PowerDevice)

    fun onIdle(idle: BluetoothStatusMonitor)

    val isActive: Boolean
}
