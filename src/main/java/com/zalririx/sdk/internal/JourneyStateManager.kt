package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking.ClosingSource
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.JourneyTracking.CheckingOutReason
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope

/**
 * The journey's state machine: holds the current [JourneyState], moves between states and tells
 * the context's listener of each state entered.
 */
internal class JourneyStateManager(
    private val journeyContext: JourneyContext,
    private val stateFactory: JourneyStateFactory,
    private val flushingScheduler: TrackerListener? = null,
    locationPermissionChecker: LocationPermissionChecker? = null,
    sdkScope: CoroutineScope? = null,
    dispatcherProvider: DispatcherProvider2? = null,
) {
    init {
        locationPermissionChecker?.let(journeyContext::initLocationServices)
    }

    var state: JourneyState = stateFactory.initial().also { it.attach(journeyContext) }
        private set

    fun state(): JourneyState = state

    /** The journey's state with its tracker, as the position monitor reads it. */
    fun currentJourneyState(): TrackingState2 = TrackingState2.toState(state, journeyContext.trackerOrNull())

    fun notReady(reason: NotReadyReason) = notReady(EnumSet.of(reason))

    /** The new state holds its own copy of [reasons]. */
    fun notReady(reasons: Set<NotReadyReason>) =
        moveTo(stateFactory.notReady(EnumSet.noneOf(NotReadyReason::class.java).apply { addAll(reasons) }))

    fun ready() = moveTo(stateFactory.ready())

    /** No reason is left: the journey is ready. */
    fun resetNotReady() = ready()

    /** A check-in is asked for with its [params]: the journey checks in until its tracker opens or fails. */
    fun checkIn(params: CheckInParamsWithPositions) = moveTo(stateFactory.checkingIn(params))

    /** The journey's [tracker] tracks it; the flushing of its events starts as its tracking does. */
    fun startTracking(tracker: Tracker) {
        val running = state.value == 7 || state.value == 11
        journeyContext.tracker = tracker
        moveTo(stateFactory.tracking())
        tracker.trackerId?.takeUnless { running }?.let { flushingScheduler?.onStarted(it) }
    }

    /** The journey's tracker checks out for the [reasons] given. */
    fun checkingOut(reasons: EnumSet<CheckingOutReason>) = moveTo(stateFactory.checkingOut(reasons))

    /** No position can be had, so tracking waits, for the [reasons] given. */
    fun idle(reasons: EnumSet<TrackingIdleReason>) = moveTo(stateFactory.trackingIdle(reasons))

    /**
     * Whether a running journey idles at a position provider status: only an enabled provider gives
     * positions; airplane mode leaves satellite positions on, so it idles nothing alone.
     */
    fun shouldIdle(status: PositionProviderStatus, airplaneMode: Boolean): Boolean =
        status != PositionProviderStatus.ENABLED

    /** The tracker is closing: the running journey leaves its state for closing. */
    fun reset() = moveTo(stateFactory.closing())

    /** Adds [reason] to the reasons the journey is not ready for; a ready journey no longer is. */
    fun handleNotReady(reason: NotReadyReason) = notReady(notReadyReasons().apply { add(reason) })

    /** The tracker that ran elsewhere is gone: its reason goes, and with none left the journey is ready. */
    fun handleTrackerGone() {
        val reasons = notReadyReasons().apply { remove(NotReadyReason.TRACKING_ELSEWHERE) }
        if (reasons.isEmpty()) ready() else notReady(reasons)
    }

    private fun notReadyReasons(): EnumSet<NotReadyReason> =
        EnumSet.noneOf(NotReadyReason::class.java).apply { (state as? NotReadyJourneyState)?.let { addAll(it.reasons) } }

    /** A tracker the app closed stops its flushing; one the server closed aborts it. */
    fun closeTracker(trackerId: TrackerId, closingSource: ClosingSource) {
        moveTo(stateFactory.closed(trackerId, closingSource))
        if (closingSource == ClosingSource.APP) flushingScheduler?.onStopped(trackerId) else flushingScheduler?.onAborted(trackerId)
    }

    /**
     * On the app's activation a journey still in its initial state gets its readiness: a client
     * the server no longer accepts, stations still loading or none nearby keep it not ready.
     */
    fun onActivated() {
        if (state.value != 1) return
        val stations = journeyContext.nearbyStations()
        val reason = journeyContext.compatibilityChecker().getCompatibility().toNotReadyReason()
            ?: if (stations == null) NotReadyReason.LOADING_STATIONS
            else if (stations.empty) NotReadyReason.NO_NEARBY_STATION else null
        if (reason == null) ready() else notReady(reason)
    }

    fun notifyState() = state.notifyListener(journeyContext)

    @Synchronized
    private fun moveTo(next: JourneyState) {
        state.exit()
        next.attach(journeyContext)
        state = next
        next.enter()
        next.notifyListener(journeyContext)
    }
}
