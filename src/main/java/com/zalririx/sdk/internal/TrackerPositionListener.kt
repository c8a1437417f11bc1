package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.PositioningAccuracyLevel
import com.zalririx.sdk.internal.domains.events.PositionEvent

/**
 * Visits the tracking monitors and, on the position monitor, listens at the balanced accuracy
 * level, handing each position to the [coordinator]; it takes nothing from the other monitors.
 */
internal class TrackerPositionListener(
    private val coordinator: TrackerCoordinator,
) : ActivityEventListener {

    private val positionHandle = object : PositionMonitorHandle {
        override fun accuracyLevel(): PositioningAccuracyLevel = PositioningAccuracyLevel.BALANCED

        override fun onPositionEvent(event: PositionEvent) = coordinator.onPosition(event)
    }

    override val isActive: Boolean
        get() = true

    override fun onLifecycle(lifecycle: PositionMonitor) = lifecycle.addListener(positionHandle)

    override fun onEvent(activity: ActivityMonitor) {}

    override fun onLocation(location: ClockInfoMonitor) {}

    override fun onPower(normal: TrackingIdleMonitor) {}

    override fun onConnectivity(connectivity: ConnectivityState) {}

    override fun onBeacon(beacon: IdleAnalyticsMonitor) {}

    override fun onBluetooth(bluetooth: LifeCycleMonitor) {}

    override fun onClock(clock: PowerDevice) {}

    override fun onIdle(idle: BluetoothStatusMonitor) {}
}
