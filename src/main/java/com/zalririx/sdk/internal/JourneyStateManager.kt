package com.zalririx.sdk.internal

import com.zalririx.sdk.api.services.tracking.JourneyTracking.ClosingSource
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.internal.domains.PositionProviderStatus
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.services.tracking.domain.CheckInParamsWithPositions
import java.util.EnumSet

/**
 * The journey's state machine: holds the current [JourneyState], moves between states and tells
 * the context's listener of each state entered.
 */
internal class JourneyStateManager(
    private val journeyContext: JourneyContext,
    private val stateFactory: JourneyStateFactory,
) {
    var state: JourneyState = stateFactory.initial().also { it.attach(journeyContext) }
        private set

    fun state(): JourneyState = state

    fun notReady(reason: NotReadyReason) = notReady(EnumSet.of(reason))

    /** The new state holds its own copy of [reasons]. */
    fun notReady(reasons: Set<NotReadyReason>) =
        moveTo(stateFactory.notReady(EnumSet.noneOf(NotReadyReason::class.java).apply { addAll(reasons) }))

    fun ready() = moveTo(stateFactory.ready())

    /** No reason is left: the journey is ready. */
    fun resetNotReady() = ready()

    /** A check-in is asked for with its [params]: the journey checks in until its tracker opens or fails. */
    fun checkIn(params: CheckInParamsWithPositions) = moveTo(stateFactory.checkingIn(params))

    /** The journey's [tracker] tracks it. */
    fun startTracking(tracker: Tracker) {
        journeyContext.tracker = tracker
        moveTo(stateFactory.tracking())
    }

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

    fun closeTracker(trackerId: TrackerId, closingSource: ClosingSource) =
        moveTo(stateFactory.closed(trackerId, closingSource))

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
