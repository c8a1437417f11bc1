package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.domains.CheckInStationSource
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.internal.domains.events.LifeCycleEvent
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
    private val compatibilityChecker: InfoHttpAdapter,
    private val monitors: EventStore? = null,
) : StationListener {
    /**
     * The context of the SDK's journey tracking, over its monitors, station provider and tracker
     * coordinator. A part added to it hears the current state of its monitor at once.
     */
    constructor(
        wallClock: WallClock,
        trackerCoordinator: TrackerCoordinator,
        stationProvider: StationProvider,
        positionMonitor: PositionMonitor,
        connectivityMonitor: ConnectivityState,
        lifeCycleMonitor: LifeCycleMonitor,
        powerMonitor: PowerDevice,
        trackingIdleMonitor: TrackingIdleMonitor,
        clockInfoMonitor: ClockInfoMonitor,
        compatibilityChecker: InfoHttpAdapter,
        serverClock: ServerClock,
        authState: AuthState,
    ) : this(compatibilityChecker) {
        connectivityStatus = connectivityMonitor
        this.trackerCoordinator = trackerCoordinator
        this.stationProvider = stationProvider
        this.positionMonitor = positionMonitor
        this.lifeCycleMonitor = lifeCycleMonitor
        this.powerMonitor = powerMonitor
        this.trackingIdleMonitor = trackingIdleMonitor
        this.serverClock = serverClock
    }

    private var trackerCoordinator: TrackerCoordinator? = null
    private var stationProvider: StationProvider? = null
    private var positionMonitor: PositionMonitor? = null
    private var lifeCycleMonitor: LifeCycleMonitor? = null
    private var powerMonitor: PowerDevice? = null
    private var trackingIdleMonitor: TrackingIdleMonitor? = null
    private var serverClock: ServerClock? = null
    private var powerHandler: PowerSavingWarningHandler? = null
    private var locationHolder: LocationHolder? = null

    /** Airplane mode (isConnected) and the network connection. */
    lateinit var connectivityStatus: ConnectivityState

    lateinit var locationServices: LocationServices

    /** The device's location settings, read through [permissionChecker]'s context unless given already. */
    fun initLocationServices(permissionChecker: LocationPermissionChecker) {
        if (!::locationServices.isInitialized) {
            locationServices = LocationServices(permissionChecker.context, positionMonitor)
        }
    }

    var positionProviderStatus: PositionProviderStatus = PositionProviderStatus.ENABLED

    /** The running journey's tracker. */
    lateinit var tracker: Tracker

    var listener: JourneyTracking.Listener? = null
        private set

    private var nearbyStations: TimedStations? = null

    fun setJourneyListener(listener: JourneyTracking.Listener) {
        this.listener = listener
    }

    fun compatibilityChecker(): InfoHttpAdapter = compatibilityChecker

    fun nearbyStations(): TimedStations? = nearbyStations

    override fun onStations(stations: TimedStations) {
        nearbyStations = stations
    }

    /** The power monitor's last event: battery and power saving. */
    fun powerEvent(): PowerEvent? =
        powerHandler?.lastEvent ?: monitors?.get(SensorType.POWER, PowerDeviceImpl::class.java)?.lastEvent

    /** Where the idle reasons are published as tracking events. */
    fun eventStore(): TrackingIdleMonitor? =
        trackingIdleMonitor ?: monitors?.get(SensorType.TRACKING_IDLE, TrackingIdleMonitor::class.java)

    /** Where the journey's positions come from. */
    fun positionSource(): PositionMonitor = checkNotNull(positionMonitor)

    /** What placed the user at a station: the station provider's beacon or position source. */
    fun stationSourceResolver(): StationSourceResolver =
        StationSourceResolver { station -> stationProvider?.findCheckInSource(station) }

    /** The positions recorded for a check-in, once a holder is added. */
    fun locationHolder(): LocationHolder? = locationHolder

    /** The holder records the positions for a check-in from now on. */
    fun addListener(holder: LocationHolder) {
        locationHolder = holder
        positionMonitor?.addListener(holder)
    }

    /** The tracker's state changes, failures and warnings reach [listener]. */
    fun addListener(listener: JourneyTrackingListener) {
        trackerCoordinator?.addTrackerListener(listener)
    }

    /** A user's check-out and the tracker's check-out reach the journey through [listener]. */
    fun addListener(listener: TrackingListener) {
        trackerCoordinator?.addTrackingListener(listener)
    }

    /** The power events that [handler] hears give [powerEvent]; it hears the last one at once. */
    fun addListener(handler: PowerSavingWarningHandler) {
        powerHandler = handler
        (powerMonitor as? PowerDeviceImpl)?.lastEvent?.let(handler::onPowerEvent)
    }

    /** A lifecycle listener added while the app is in front hears its activation at once. */
    fun addListener(listener: LifeCycleListener<LifeCycleEvent>) {
        val clock = serverClock ?: return
        if (lifeCycleMonitor?.isInForeground() == true) {
            listener.onLifeCycleEvent(LifeCycleEvent(LifeCycleEvent.LifeCycleState.ACTIVATED, clock.now()))
        }
    }

    /** The compatibility listener applies the current connectivity at once. */
    fun addListener(listener: CompatibilityListener) = listener.update()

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

    /** The running journey's tracker, or null before one tracks. */
    fun trackerOrNull(): Tracker? = try {
        tracker
    } catch (e: UninitializedPropertyAccessException) {
        null
    }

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

/** Tells what placed the user at a station, or null when no station source saw it. */
internal fun interface StationSourceResolver {
    fun resolve(station: Station?): CheckInStationSource?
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
