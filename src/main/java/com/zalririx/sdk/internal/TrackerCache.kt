/*
 * Implements journey tracking by wiring one shared journey context and one journey state manager
 * to a set of handlers, then exposing check-in, check-out, state and warning streams on top of
 * them. The constructor builds the context from the monitors, wraps it in the state manager, and
 * registers the handlers on the context, position monitor, tracker and compatibility checker. The
 * connectivity, lifecycle and power monitors get their listeners only while a state listener is
 * set. checkIn suspends until the state manager resumes the continuation it receives, or returns
 * null at once when stations, a start station or location are missing. Warning sets reach callers
 * through a single-slot channel and the state listener.
 */
package com.zalririx.sdk.internal

import android.app.Notification

import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.CheckoutWarningListener
import com.zalririx.sdk.api.services.authentication.AuthState
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.JourneyTracking.Warning
import com.zalririx.sdk.api.services.tracking.SdkState
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.services.tracking.TrackersManager
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions

import java.util.EnumSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class TrackerCache(
    private val tracker: TrackerCoordinator,
    stationProvider: StationProvider,
    positionMonitor: PositionMonitor,
    private var connectivityMonitor: ConnectivityState,
    private var lifeCycleMonitor: LifeCycleMonitor,
    compatibilityChecker: InfoHttpAdapter,
    serverClock: ServerClock,
    private var powerMonitor: PowerDevice,
    clockInfoMonitor: ClockInfoMonitor,
    trackingIdleMonitor: TrackingIdleMonitor,
    locationPermissionChecker: LocationPermissionChecker,
    locationVerifier: LocationVerifier,
    private val warningManager: WarningManager,
    trackerActiveMonitor: TrackerActiveMonitor,
    trackersManagerImpl: TrackersManager,
    flushingScheduler: TrackerListener,
    sdkScope: CoroutineScope,
    ticker: Clock2,
    unauthorizedContext: UnauthorizedContext,
    telemetryService: TelemetryService,
    dispatcherProvider: DispatcherProvider2
) : JourneyTracking {
    /**
     * With one slot and DROP_OLDEST, send never suspends, and a collector that lags sees only the
     * newest set. For example, if two sets are sent before it reads, it receives only the second.
     */
    private val warningChannel = Channel<Set<Warning>>(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    /**
     * The context starts unauthorized with the given unauthorized context and uses WallClock as
     * its time base.
     */
    private val journeyController: JourneyContext = JourneyContext(
        WallClock,
        tracker,
        stationProvider,
        positionMonitor,
        connectivityMonitor,
        lifeCycleMonitor,
        powerMonitor,
        trackingIdleMonitor,
        clockInfoMonitor,
        compatibilityChecker,
        serverClock,
        AuthState.Unauthorized(unauthorizedContext)
    )
    val trackingController: JourneyStateManager = JourneyStateManager(
        journeyController,
        JourneyStateFactory(),
        flushingScheduler,
        locationPermissionChecker,
        sdkScope,
        dispatcherProvider
    )
    private val positionListener: LifeCycleEventHandler
    private val checkoutWarningHandler: JourneyTrackingController2
    val stateProvider: StateProvider
    private val trackerListener: JourneyReadinessController
    private val compatibilityListener: CompatibilityListener
    private val warningListener: PowerSavingWarningHandler
    /**
     * Changed only through setStateListener, which also decides whether the monitor listeners are
     * attached.
     */
    var listener: JourneyTracking.Listener? = null
        private set


    /**
     * positionMonitor must be a PositionMonitor2, or construction fails with
     * ClassCastException. A telemetryService that is not a TelemetryRelay is simply left without
     * the tracking callback.
     */
    init {
        (positionMonitor as PositionMonitor2).currentJourneyState = { trackingController.currentJourneyState() }
        // The active-tracker monitor reports directly to the state manager rather than through
        // this class.
        trackerActiveMonitor.setStateListener(trackingController)
        (telemetryService as? TelemetryRelay)?.isTracking = {
            trackingController.state() is TrackingJourneyState || trackingController.state() is TrackingIdleState
        }

        val manager = this.trackingController

        positionListener =
            LifeCycleEventHandler(positionMonitor, manager)
        val compatHandler = CompatibilityHandler(
            journeyContext = journeyController,
            journeyStateManager = manager,
            warningManager = this.warningManager
        )
        val locations =
            LocationHolder(journeyController.positionSource(), this.trackingController, locationVerifier)
        checkoutWarningHandler = JourneyTrackingController2(
            this.journeyController,
            this.trackingController,
            locationPermissionChecker,
            sdkScope,
            dispatcherProvider
        )
        stateProvider = StateProvider(journeyController, trackingController, compatibilityChecker)
        trackerListener =
            JourneyReadinessController(
                this.journeyController,
                this.trackingController,
                locationPermissionChecker,
                trackersManagerImpl,
                sdkScope,
                dispatcherProvider
            )
        // The readiness controller receives both resolvable location exceptions and status changes
        // from the position monitor.
        positionMonitor.addResolvableExceptionListener(trackerListener)
        positionMonitor.addStatusListener(trackerListener)
        val trackingListener =
            TrackingListener(
                this.journeyController,
                this.trackingController
            )
        compatibilityListener =
            CompatibilityListener(
                journeyController,
                this.trackingController,
                compatibilityChecker
            )
        warningListener =
            PowerSavingWarningHandler(
                this.warningManager
            )
        val journeyTrackingController =
            JourneyTrackingController(
                this.journeyController,
                this.trackingController,
                ticker,
                sdkScope,
                dispatcherProvider
            )
        // Every handler registered here shares this context and the same trackingController, so
        // they all observe and change one journey state.
        val context = this.journeyController
        context.addListener(compatibilityListener)
        context.addListener(locations)
        context.addListener(warningListener)
        context.addListener(compatibilityListener)
        context.addListener(trackingListener)
        context.addListener(checkoutWarningHandler)
        context.addListener(journeyTrackingController)
        context.addListener(positionListener)
        // The tracker and the context share this same handler instance, and
        // setCheckoutWarningListener configures it for both.
        tracker.setCheckoutWarningHandler(checkoutWarningHandler)
        compatibilityChecker.setCallback(compatHandler)
        // Forward warning changes to the warning flow and the state listener on the main thread
        this.warningManager.setWarningsListener { warnings ->
            sdkScope.launch(Dispatchers.Main) {
                // Because the channel cannot suspend on send, the listener callback runs right
                // after, in the same main-thread coroutine.
                warningChannel.send(warnings)
                listener?.onWarningsChanged(warnings.toList())
            }
        }
    }

    /**
     * Pairs with unregisterListeners; both are driven only by setStateListener, depending on
     * whether a listener is present.
     */
    private fun registerListeners() {
        connectivityMonitor.onEvent(compatibilityListener)
        lifeCycleMonitor.addListener(positionListener)
        powerMonitor.onEvent(warningListener)
    }

    private fun unregisterListeners() {
        connectivityMonitor.remove(compatibilityListener)
        lifeCycleMonitor.removeListener(positionListener)
        powerMonitor.remove(warningListener)
    }

    /**
     * Each early exit resumes cont with null before reporting not-ready, so checkIn returns null.
     * A null station list gives LOADING_STATIONS, while an empty list, an unresolved start station
     * or a missing location holder gives NO_NEARBY_STATION. On success cont travels inside the
     * params to the state manager, which must resume it.
     */
    private fun startCheckIn(
        params: CheckInParams,
        cont: Continuation<Int?>
    ) {
        val stations = journeyController.nearbyStations()
        if (stations == null) {
            cont.resume(null)
            trackingController.notReady(JourneyTracking.NotReadyReason.LOADING_STATIONS)
            return
        }
        if (stations.isEmpty()) {
            cont.resume(null)
            trackingController.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            return
        }
        val start = journeyController.stationSourceResolver().resolve(params.selectedStartStation)
        if (start == null) {
            cont.resume(null)
            trackingController.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            return
        }
        val location = journeyController.locationHolder()
        if (location == null) {
            cont.resume(null)
            trackingController.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            return
        }
        // Bundles the caller's choices with the first entry of the nearby stations, the resolved
        // start station and the current positions.
        val s = CheckInParamsWithPositions(
            params.communityId,
            params.selectedStartStation,
            stations.stations[0],
            params.ticketSettings,
            location.positions(),
            start,
            params.beOutEnabled,
            params.externalData,
            params.travellers,
            cont
        )
        trackingController.checkIn(s)
    }

    override fun setCheckoutWarningListener(listener: CheckoutWarningListener?) {
        checkoutWarningHandler.setCheckoutWarningListener(listener)
    }

    /**
     * The caller stays suspended until startCheckIn or the state manager resumes the continuation.
     */
    override suspend fun checkIn(params: CheckInParams): Int? {
        return suspendCancellableCoroutine { cont ->
            startCheckIn(params, cont)
        }
    }

    override fun checkOut(force: Boolean) {
        tracker.checkOut(force)
    }

    /**
     * Each collection installs its own listener, replacing whatever listener was set before.
     * trySend does not suspend, so an event that finds the flow's buffer full is dropped rather
     * than blocking the caller.
     */
    override fun sdkState(): Flow<SdkState> = channelFlow {
        val stateListener = object : JourneyTracking.Listener {
            override fun onCheckingIn() {
                trySend(SdkState.CheckingIn)
            }

            override fun onCheckingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>) {
                trySend(SdkState.CheckingOut(reasons))
            }

            override fun onClosed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) {
                trySend(SdkState.Closed(trackerId, closingSource))
            }

            override fun onClosing() {
                trySend(SdkState.Closing)
            }

            override fun onNotReady(reasons: EnumSet<JourneyTracking.NotReadyReason>) {
                trySend(SdkState.NotReady(reasons))
            }

            override fun onReady(nearbyStations: List<Station>) {
                trySend(SdkState.Ready(nearbyStations))
            }

            override fun onSync() {
                trySend(SdkState.Sync)
            }

            override fun onTracking(tracker: Tracker) {
                trySend(SdkState.Tracking(tracker))
            }

            override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) {
                trySend(SdkState.TrackingIdle(tracker, reasons))
            }

            // Warnings are not emitted here; they are available through warning() and
            // getWarnings().
            override fun onWarningsChanged(warnings: List<Warning>) {
            }

        }
        setStateListener(stateListener)
        // Clearing the listener when collection ends, if it is still this collection's, also
        // unregisters the monitor listeners.
        awaitClose {
            // The identity check keeps a collection that ends from clearing a listener set later
            // by another collector or caller.
            if (this@TrackerCache.listener === stateListener) {
                setStateListener(null as JourneyTracking.Listener?)
            }
        }
    }

    override fun getWarnings(): List<Warning> {
        return this.warningManager.currentWarnings().toList()
    }

    override fun hasActiveTracker(): Boolean {
        // Compares the numeric value of the current state against five fixed codes; any other
        // value means no active tracker.
        val state = trackingController.state().value
        return state == 5 || state == 7 || state == 11 || state == 13 || state == 17
    }

    override fun notifyState() {
        trackingController.notifyState()
    }

    /**
     * Delegates to updateServiceNotification, so both entry points reach the tracker the same way.
     */
    override fun setServiceNotification(notification: Notification) {
        updateServiceNotification(notification)
    }

    /**
     * A listener that differs by equality is stored, handed to the context as its journey
     * listener, and the monitor listeners are attached. A non-null listener, even an unchanged
     * one, then gets the current state replayed through notifyState. Passing null stores null and
     * detaches the monitor listeners, and the detach runs even when the listener was already null.
     */
    override fun setStateListener(listener: JourneyTracking.Listener?) {
        if (this.listener != listener) {
            this.listener = listener
            listener?.let {
                journeyController.setJourneyListener(it)
                registerListeners()
            }
        }
        if (this.listener != null) {
            notifyState()
        } else {
            unregisterListeners()
        }
    }

    override fun updateServiceNotification(notification: Notification) {
        tracker.updateServiceNotification(notification)
    }

    /**
     * Each call wraps the same channel, so with several collectors each warning set goes to only
     * one of them.
     */
    override fun warning(): Flow<Set<Warning>> {
        return warningChannel.receiveAsFlow()
    }

    companion object
}
