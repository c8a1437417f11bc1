package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent

/**
 * Collects one listener of each monitor kind from the modules given to a [MonitorHub]; a kind that
 * no module sets stays null.
 */
internal class MonitorRegistryBuilder {
    var activityMonitors: ActivityListener<ActivityEvent>? = null
    var sensorMonitors: SensorMonitorHandle? = null
    var clockInfoMonitors: ClockInfoMonitorHandle? = null
    var connectivityListeners: ConnectivityEventListener? = null
    var idleAnalyticsMonitors: IdleAnalyticsMonitorHandle? = null
    var lifeCycleMonitors: LifeCycleListener<LifeCycleEvent>? = null
    var positionMonitors: PositionMonitorHandle? = null
    var powerMonitors: PowerMonitorHandle? = null
    var trackingIdleMonitors: DataEventListener? = null
    var bluetoothStatusMonitors: BluetoothStatusMonitorHandle? = null
}
