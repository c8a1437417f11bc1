/*
 * Connects monitors to listeners gathered from MonitorModules, subscribing or unsubscribing each
 * one depending on a fixed active flag. At construction every module registers into a
 * MonitorRegistryBuilder, and one listener per kind is copied out of it. Kinds that no module
 * supplied stay null, and their monitors are skipped. Each callback passes its monitor to dispatch
 * together with the listener field named in its body, so the pairing is fixed by the method
 * bodies.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.ActivityEvent
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent

internal class MonitorHub(
    private val active: Boolean,
    vararg listeners: MonitorModule,
) : ActivityEventListener {

    private val activityMonitors: ActivityListener<ActivityEvent>?
    private val clockInfoMonitors: ClockInfoMonitorHandle?
    private val connectivityListeners: ConnectivityEventListener?
    private val lifeCycleMonitors: LifeCycleListener<LifeCycleEvent>?
    private val positionMonitors: PositionMonitorHandle?
    private val powerMonitors: PowerMonitorHandle?
    private val sensorMonitors: SensorMonitorHandle?
    private val trackingIdleMonitors: DataEventListener?
    private val idleAnalyticsMonitors: IdleAnalyticsMonitorHandle?
    private val bluetoothStatusMonitors: BluetoothStatusMonitorHandle?

    init {
        val builder = MonitorRegistryBuilder()
        // Modules register in the order they were passed to the constructor.
        listeners.forEach {
            it.register(builder)
        }
        activityMonitors = builder.activityMonitors
        sensorMonitors = builder.sensorMonitors
        clockInfoMonitors = builder.clockInfoMonitors
        connectivityListeners = builder.connectivityListeners
        idleAnalyticsMonitors = builder.idleAnalyticsMonitors
        lifeCycleMonitors = builder.lifeCycleMonitors
        positionMonitors = builder.positionMonitors
        powerMonitors = builder.powerMonitors
        trackingIdleMonitors = builder.trackingIdleMonitors
        bluetoothStatusMonitors = builder.bluetoothStatusMonitors
    }

    /**
     * Set once at construction, so a hub either always subscribes or always unsubscribes;
     * ConnectivityReceiver.addListener also reads it to reset its last snapshot.
     */
    override val isActive: Boolean
        get() = active

    override fun onEvent(activityMonitor: ActivityMonitor) = dispatch(activityMonitors, activityMonitor)

    override fun onLocation(clockInfoMonitor: ClockInfoMonitor) = dispatch(clockInfoMonitors, clockInfoMonitor)

    override fun onPower(trackingIdleMonitor: TrackingIdleMonitor) = dispatch(trackingIdleMonitors, trackingIdleMonitor)

    override fun onConnectivity(connectivityMonitor: ConnectivityState) =
        dispatch(connectivityListeners, connectivityMonitor)

    override fun onLifecycle(positionMonitor: PositionMonitor) = dispatch(positionMonitors, positionMonitor)

    override fun onBeacon(idleAnalyticsMonitor: IdleAnalyticsMonitor) = dispatch(idleAnalyticsMonitors, idleAnalyticsMonitor)

    override fun onBluetooth(lifeCycleMonitor: LifeCycleMonitor) = dispatch(lifeCycleMonitors, lifeCycleMonitor)

    override fun onClock(powerMonitor: PowerDevice) = dispatch(powerMonitors, powerMonitor)

    override fun onIdle(bluetoothStatusMonitor: BluetoothStatusMonitor) = dispatch(bluetoothStatusMonitors, bluetoothStatusMonitor)

    // Registers the listener with the monitor when active, otherwise unregisters it
    private fun <T> dispatch(listener: T?, monitor: ActivityListener2<T>) {
        // A listener kind that no module registered is null, and the monitor is left untouched.
        listener?.let {
            if (isActive) {
                monitor.onEvent(it)
            } else {
                monitor.remove(it)
            }
        }
    }
}
