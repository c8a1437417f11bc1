package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.events.PowerEvent
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * What the journey's states share: the listener they report to, the compatibility checker, and the
 * nearby stations last heard of (null while they are loading, empty when none are nearby); while a
 * journey runs, its tracker, the tracking monitors by sensor type ([monitors]) and the timer of its
 * idle timeout.
 */
internal class JourneyContext(
    private val compatibilityChecker: CompatibilityChecker,
    private val monitors: EventStore? = null,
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

    /** The controller that checks an idle journey out once its idle timeout has passed. */
    private var trackingController: JourneyTrackingController? = null

    fun addListener(controller: JourneyTrackingController) {
        trackingController = controller
    }

    /** The idle check runs once [timeout] from now. */
    fun startIdleTimeout(timeout: Duration) {
        trackingController?.scheduleIdleCheck(timeout)
    }

    fun tracker(): TrackerImpl = tracker as TrackerImpl

    /**
     * The senders of the journey's session, passive, check-in and end events, each with the
     * listener that a running tracking adds to it (none until one is set).
     */
    private val checkInSender = JourneyEventSender()
    private val passiveSender = JourneyEventSender()
    private val checkInTrackingSender = JourneyEventSender()
    private val firstSender = JourneyEventSender()
    private val secondSender = JourneyEventSender()
    private val sessionEndSender = JourneyEventSender()
    private val sessionListenerAdded = AtomicBoolean()
    private val passiveListenerAdded = AtomicBoolean()
    var sessionListener: Any? = null
    var passiveListener: Any? = null
    var checkInTrackingListener: Any? = null
    var firstListener: Any? = null
    var secondListener: Any? = null
    var sessionEndListener: Any? = null

    fun checkInSender() = checkInSender
    fun passiveSender() = passiveSender
    fun checkInTrackingSender() = checkInTrackingSender
    fun firstSender() = firstSender
    fun secondSender() = secondSender
    fun sessionEndSender() = sessionEndSender
    fun sessionListenerAdded() = sessionListenerAdded
    fun passiveListenerAdded() = passiveListenerAdded
    fun sessionListener() = sessionListener
    fun passiveListener() = passiveListener
    fun checkInTrackingListener() = checkInTrackingListener
    fun firstListener() = firstListener
    fun secondListener() = secondListener
    fun sessionEndListener() = sessionEndListener
}

/** Hands the journey's events on to the listeners added to it. */
internal class JourneyEventSender {
    private val listeners = CopyOnWriteArraySet<Any>()

    fun addListener(listener: Any) {
        listeners += listener
    }

    fun removeListener(listener: Any) {
        listeners -= listener
    }
}
