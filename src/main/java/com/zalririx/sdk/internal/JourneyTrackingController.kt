/*
 * Drives journey tracking from a JourneyContext. It attaches and detaches listener handles on the
 * context's senders, schedules a one-shot idle check on the ticker, and asks the
 * JourneyStateManager to report ready or not ready. Session and passive tracking are guarded by
 * atomic flags held in the context, so their start and stop are idempotent, whereas the other stop
 * methods remove their handle unconditionally. Every start or stop method does nothing when the
 * context returns no handle.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.services.tracking.domain.TrackerDataPreCheckIn
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

internal class JourneyTrackingController(
    private val journeyContext: JourneyContext,
    private val journeyStateManager: JourneyStateManager,
    private val ticker: Clock2,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2,
) {
    /**
     * These three senders are looked up once at construction; the other stop methods ask the
     * context for their sender on every call.
     */
    private val checkInSender = journeyContext.checkInSender()
    private val compatibilityChecker = journeyContext.compatibilityChecker()
    private val passiveSender = journeyContext.passiveSender()

    /**
     * Built once as a lambda so the ticker collection can invoke it; any Exception from the
     * checkout is printed and swallowed so the launched coroutine does not fail.
     */
    private val trackingIdleCallback = run {
        {
            try {
                journeyContext.tracker().trackerState.name
                // only the journey state with value 11 leads to an idle checkout
                if (journeyStateManager.state().value == 11) {
                    journeyContext.tracker().checkOut(CheckoutReason.TRACKING_IDLE)
                }
            } catch (e: Exception) {
                journeyContext.tracker().trackerState.name
                e.printStackTrace()
            }
        }
    }

    fun startSessionTracking() {
        journeyContext.sessionListener().also { it.toString() }?.let { handle ->
            if (journeyContext.sessionListenerAdded().compareAndSet(false, true)) {
                checkInSender.addListener(handle)
            }
        }
    }

    fun scheduleIdleCheck(delay: Duration) {
        // A zero or negative delay schedules nothing.
        if (delay.toMillis() <= 0) {
            return
        }

        sdkScope.launch(context = dispatcherProvider.defaultDispatcher) {
            // The end time is computed from the ticker's current time rather than the system
            // clock, then handed to the ticker.
            val endTime = ApiResultMapper.plusDuration(ticker.now(), delay)

            ticker.setOffset(endTime)

            ticker.ticks()
                .take(1)
                .onEach { trackingIdleCallback() }
                .collect()
        }
    }

    fun ensureCompatibility(states: Set<JourneyTracking.State>) {
        val compatibilityCheck = compatibilityChecker.getCompatibility()

        // An explicit check runs only when the stored compatibility is something other than
        // LATEST.
        if (compatibilityCheck != CompatibilityRest.LATEST) {
            compatibilityChecker.checkCompatibility()
        }
    }

    fun startPassiveTracking() {
        journeyContext.passiveListener().also { it.toString() }?.let { handle ->
            if (journeyContext.passiveListenerAdded().compareAndSet(false, true)) {
                passiveSender.addListener(handle)
            }
        }
    }

    fun stopCheckInTracking() {
        journeyContext.checkInTrackingListener().also {
            it.toString()
        }?.let { handle ->
            journeyContext.checkInTrackingSender().removeListener(handle)
        }
    }

    fun stopFirstSenderTracking() {
        journeyContext.firstListener().also {
            it.toString()
        }?.let { handle ->
            journeyContext.firstSender().removeListener(handle)
        }
    }

    fun stopSecondSenderTracking() {
        journeyContext.secondListener().also {
            it.toString()
        }?.let { handle ->
            journeyContext.secondSender().removeListener(handle)
        }
    }

    fun stopSessionTracking() {
        journeyContext.sessionListener().also { it.toString() }?.let { handle ->
            if (journeyContext.sessionListenerAdded().compareAndSet(true, false)) {
                checkInSender.removeListener(handle)
            }
        }
    }

    fun stopSessionEndTracking() {
        journeyContext.sessionEndListener().also { it.toString() }?.let { handle ->
            journeyContext.sessionEndSender().removeListener(handle)
        }
    }

    fun stopPassiveTracking() {
        journeyContext.passiveListener().also { it.toString() }?.let { handle ->
            if (journeyContext.passiveListenerAdded().compareAndSet(true, false)) {
                passiveSender.removeListener(handle)
            }
        }
    }

    fun stopTicker() {
        ticker.stop()
    }

    fun checkTrackingReady() {
        journeyContext.tracker().updateTrackerData(TrackerDataPreCheckIn)
        val notReadyReason = compatibilityChecker.getCompatibility().toNotReadyReason()
        val nearbyStations = journeyContext.nearbyStations()

        // Order decides the reason: an incompatibility wins over station state, then a null
        // station list means stations are still loading, and an empty one means none is nearby;
        // e.g. compatible with an empty list reports NO_NEARBY_STATION.
        when {
            notReadyReason != null -> journeyStateManager.notReady(notReadyReason)
            nearbyStations == null -> journeyStateManager.notReady(JourneyTracking.NotReadyReason.LOADING_STATIONS)
            nearbyStations.isEmpty() -> journeyStateManager.notReady(JourneyTracking.NotReadyReason.NO_NEARBY_STATION)
            else -> journeyStateManager.ready()
        }
    }

    companion object
}
