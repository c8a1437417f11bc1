/*
 * Runs the be-out service with a hand-driven clock, an HTTP adapter that answers every fetch with
 * the same out payload while counting calls, and a port that logs what the service hands it. Every
 * dispatcher and the scope are Unconfined, so work started by a notification or a tick runs at
 * once on the test thread and assertions can follow directly. Tests push tracking states through
 * the callback the service registered on the port at construction, then a notification. Finally
 * they move `clock.millis` and emit a tick.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.beout.BeOutAbortReason
import com.zalririx.sdk.api.services.beout.BeOutInOutStatus
import com.zalririx.sdk.api.services.beout.BeOutNotificationPayload
import com.zalririx.sdk.api.services.beout.BeOutServiceListener
import com.zalririx.sdk.api.services.beout.BeOutState
import com.zalririx.sdk.api.services.beout.BeOutTransition
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.domains.trackerclientoptions.BeOutPollingIntervalTrackerClientOption
import com.zalririx.sdk.internal.services.beout.BeOutHttpAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Once the server finds the user out of the vehicle, the be-out service counts down and checks
 * the journey out when the countdown ends; the user can call it off.
 */
class BeOutServiceTest {

    private val trackerId = TrackerId.create("tracker-1")
    private val out = BeOutNotificationPayload(trackerId, BeOutInOutStatus.out, Instant.ofEpochMilli(1_000L), Duration.ofMillis(120_000L))
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val port = RecordingPort()
    private val transitions = mutableListOf<BeOutTransition>()
    /**
     * Counts calls to the adapter's fetchStatus.
     */
    private var polled = 0

    /**
     * Time moves only when a test sets `millis`, and ticks arrive only when a test emits on
     * `ticks`. Start, stop and the offset do nothing.
     */
    private val clock = object : Clock2 {
        var millis = 10_000L
        // No replay buffer, so a tick emitted while nothing collects is dropped.
        val ticks = MutableSharedFlow<Unit>()
        override fun start() {}
        override fun setOffset(offset: Instant) {}
        override fun stop() {}
        override fun ticks() = ticks
        override fun currentMillis() = millis
        override fun now(): Instant = Instant.ofEpochMilli(millis)
    }

    private val service = BeOutServiceImpl(
        object : BeOutHttpAdapter {
            override suspend fun fetchStatus(trackerId: String) = out.also { polled++ }
        },
        port, clock, scope,
        object : DispatcherProvider2 {
            override fun getMainDispatcher() = Dispatchers.Unconfined
            override fun getIoDispatcher() = Dispatchers.Unconfined
            override fun getDefaultDispatcher() = Dispatchers.Unconfined
        }
    ).apply {
        registerBeOutServiceListener(object : BeOutServiceListener {
            override fun handleTransition(transition: BeOutTransition) { transitions += transition }
        })
    }

    private fun trackAndLeaveTheVehicle() {
        // A 30,000 ms polling interval turns polling on for this tracker.
        val tracker = TrackerImpl(trackerId, beOutPolling = BeOutPollingIntervalTrackerClientOption(Duration.ofMillis(30_000L)))
        // The tracking state is delivered before the notification; both countdown tests rely on
        // that order.
        port.callback.onEvent(TrackingState2.TrackingState(tracker))
        service.handleNotification(out)
    }

    @After
    fun stop() = scope.cancel()

    @Test
    fun theCountdownEndsInACheckOutOnceTheServerStillFindsTheUserOut() {
        trackAndLeaveTheVehicle()

        val planned = service.beOutState as BeOutState.Planned
        // 130,000 is the clock's 10,000 ms at handling time plus the payload's 120,000 ms. The
        // plan therefore counts from when the notification was handled, not from the payload's
        // 1,000 ms instant.
        assertEquals(130_000L, planned.at.toEpochMilli())
        // The port first receives the payload to forward, then the planned instant.
        assertEquals(listOf<Any>(out, planned.at), port.calls)

        // 131,000 ms is past the planned 130,000 ms, so the next tick ends the countdown.
        clock.millis = 131_000L
        runBlocking { clock.ticks.emit(Unit) }

        // no news for a minute: the status is asked for again before the check-out
        assertEquals(1, polled)
        assertEquals(BeOutTransition.Performed(BeOutState.NotPlanned), transitions.last())
        // The port's queued events are flushed as the last step of carrying out the check-out.
        assertEquals("flushed", port.calls.last())
        assertEquals(BeOutState.NotPlanned, service.beOutState)
    }

    @Test
    fun theUserCallsThePlannedCheckOutOff() {
        trackAndLeaveTheVehicle()

        (service.beOutState as BeOutState.Planned).abort()

        // A user abort is reported as an Aborted transition back to NotPlanned, and the same
        // reason is passed to the port.
        assertEquals(BeOutTransition.Aborted(BeOutState.NotPlanned, BeOutAbortReason.userInitiated), transitions.last())
        assertEquals(BeOutAbortReason.userInitiated, port.calls.last())
        assertEquals(BeOutState.NotPlanned, service.beOutState)
    }

    @Test
    fun aJourneyAfterOneWithoutPollingAsksForTheStatusAgain() {
        // A zero interval turns polling off for the first journey. Closing it and starting another
        // with 30,000 ms must turn polling back on.
        port.callback.onEvent(TrackingState2.TrackingState(TrackerImpl(trackerId, beOutPolling = BeOutPollingIntervalTrackerClientOption(Duration.ofMillis(0L)))))
        port.callback.onEvent(TrackingState2.ClosedState(trackerId))
        port.callback.onEvent(TrackingState2.TrackingState(TrackerImpl(trackerId, beOutPolling = BeOutPollingIntervalTrackerClientOption(Duration.ofMillis(30_000L)))))

        runBlocking { clock.ticks.emit(Unit) }

        // One tick suffices for the second journey to poll once.
        assertEquals(1, polled)
    }

    /**
     * Records, in order, the instants, abort reasons, payloads and a "flushed" marker the service
     * hands the port. It also keeps the callback the service registers, so tests can push tracking
     * states into it.
     */
    private class RecordingPort : BeOutEventHandler {
        lateinit var callback: EventCallback2
        val calls = mutableListOf<Any>()
        override fun register(onNotify: EventCallback2) { callback = onNotify }
        override fun onInstantReceived(instant: Instant) { calls += instant }
        override fun abort(reason: BeOutAbortReason) { calls += reason }
        override fun sendNotification(payload: BeOutNotificationPayload) { calls += payload }
        override fun setToken(token: String) {}
        override fun notify(payload: BeOutNotificationPayload) {}
        /**
         * Logs "flushed" so a test can see the flush came after the port's other calls.
         */
        override suspend fun flushEvents(): Any? = Unit.also { calls += "flushed" }
    }
}
