package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.events.PowerEvent

/**
 * What the journey's states share: the listener they report to, the compatibility checker, and the
 * nearby stations last heard of (null while they are loading, empty when none are nearby); while a
 * journey runs, its tracker, the tracking monitors by sensor type ([monitors]) and the timer of its
 * idle timeout.
 */
internal class JourneyContext(
    private val compatibilityChecker: CompatibilityChecker,
    private val monitors: EventStore? = null,
    private val idleTicker: Clock2? = null,
) : StationListener {
    /** Airplane mode (isConnected) and the network connection. */
    lateinit var connectivityStatus: ConnectivityState

    lateinit var locationServices: LocationServices

    var positionProviderStatus: PositionProviderStatus = PositionProviderStatus.ENABLED

    /** The running journey's tracker. */
    lateinit var tracker: Tracker

    var listener: JourneyTracking.Listener? = null
        private set

    private var nearbyStations: TimedStations? = null

    fun setJourneyListener(listener: JourneyTracking.Listener) {
        this.listener = listener
    }

    fun compatibilityChecker(): CompatibilityChecker = compatibilityChecker

    fun nearbyStations(): TimedStations? = nearbyStations

    override fun onStations(stations: TimedStations) {
        nearbyStations = stations
    }

    /** The power monitor's last event: battery and power saving. */
    fun powerEvent(): PowerEvent? = monitors?.get(SensorType.POWER, PowerDeviceImpl::class.java)?.lastEvent

    /** Where the idle reasons are published as tracking events. */
    fun eventStore(): TrackingIdleMonitor? = monitors?.get(SensorType.TRACKING_IDLE, TrackingIdleMonitor::class.java)

    fun stopLocationUpdates() {
        monitors?.get(SensorType.POSITION, PositionMonitor::class.java)?.clearListeners()
    }

    fun stopSensorUpdates() {
        monitors?.get(SensorType.ACTIVITY, ListenerMonitor::class.java)?.clearListeners()
    }

    /** The idle timer ticks once [timeout] from now. */
    fun startIdleTimeout(timeout: Duration) {
        idleTicker?.run {
            setOffset(ApiResultMapper.plusDuration(now(), timeout))
            start()
        }
    }
}
