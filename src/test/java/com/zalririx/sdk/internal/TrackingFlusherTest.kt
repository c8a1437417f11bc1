/*
 * Drives the journey-tracking stack against FlushingTestBed. Every test shares the bed's server,
 * database driver, WorkManager and captured broadcasts. The init block wires a TrackersManager, a
 * TrackerCoordinator and a TrackingFlusherImpl into SdkCoreFactory.provideJourneyTracking, and
 * gives every remaining collaborator an inert object. Each test starts a tracker, waits on the
 * broadcast names the bed collects in `published`, and then inspects the stored events and the
 * unique flushing work. The three tests cover three paths. The first is a start flush with its 30
 * s follow-up round, then check-out, close and late flush. The second is a background flush
 * followed by a backend close that cancels the rounds. The third is a check-out for a tracker the
 * server does not hold.
 */
package com.zalririx.sdk.internal

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkInfo
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.tracking.JourneyTracking.ClosingSource
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.FlushingTestBed
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.WorkScheduler
import com.zalririx.sdk.api.domains.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/**
 * The journey's tracker starts and ends the flushing of its stored events: as it starts tracking,
 * its events go to the SDK's server (the stand-in's `tracker` record) through the flushing worker,
 * round after round; its check-out goes out at once, and the close that the app then makes ends the
 * rounds with the late-event flush.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingFlusherTest {

    /**
     * The bed listens for these four actions and records each by the text after its last dot. So
     * "com.zalririx.sdk.events.PUBLISHING_EVENT_CALLED" lands in `published` as
     * PUBLISHING_EVENT_CALLED, in arrival order.
     */
    private val bed = FlushingTestBed(listOf(CALLED, CHECKOUT_SENT, CLOSED_SENT, LATE_DONE).map { "com.zalririx.sdk.events.$it" }) {
        it.action!!.substringAfterLast('.')
    }
    private val context = bed.context
    private val server = bed.server
    private val events = bed.events
    private val published = bed.published
    private val clock = TestServerClock()
    /**
     * The instant is read once, so every heartbeat the tests insert carries the same time.
     */
    private val time = clock.now()
    private val trackerId = TrackerId.create("tracker-1")
    /**
     * This single monitor goes to the flusher, to the active monitor and to
     * provideJourneyTracking, so a test's onStop reaches all three.
     */
    private val lifeCycle = LifeCycleMonitorImpl(clock)
    private val workManager = bed.workManager
    private val coordinator: TrackerCoordinator
    private val cache: TrackerCache

    init {
        val retrofit = Retrofit.Builder().baseUrl(server.url())
            .addConverterFactory(JsonConverterFactoryProvider.createFactory()).build()
        // Unconfined runs launched coroutines on the calling thread up to their first suspension.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val trackersManager = trackersManager(context, retrofit, Database(bed.driver), clock, scope)
        coordinator = TrackerCoordinator(trackersManager, clock)
        // Reading either station list throws, and no station has a check-in source.
        val noStations = object : StationProvider {
            override val positionStations get() = throw UnsupportedOperationException()
            override val beaconStations get() = throw UnsupportedOperationException()
            override fun findCheckInSource(station: Station?) = null
        }
        val parameters = bed.parameters
        val telemetry = object : TelemetryService {
            override suspend fun store(event: TelemetryEvent) {}
            override suspend fun schedule(instant: Instant) {}
        }
        val positions = PositionMonitor2(
            PositionProviderFactory(DevicePositions(), DevicePositions()), clock, Config2(), parameters, telemetry, scope
        )
        val clockInfo = object : ClockInfoMonitor {
            override val type = SensorType.CLOCK_INFO
            override fun addListener(listener: ClockInfoMonitorHandle) {}
            override fun removeListener(listener: ClockInfoMonitorHandle) {}
            // The visitor is routed to onLocation with this monitor.
            override fun accept(visitor: ActivityEventListener) = visitor.onLocation(this)
            override fun clearListeners() {}
        }
        val noInfo = object : Tracker2 {
            // The callback is never invoked, so the compatibility checker gets no info back.
            override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
        }
        // the SDK's flusher over the SDK's flushing scheduler, as SdkModule.provideTrackingFlusher builds it
        val flusher = TrackingFlusherImpl(WorkScheduler(workManager), WorkScheduler(workManager), lifeCycle, coordinator)
        cache = SdkCoreFactory.provideJourneyTracking(
            coordinator, noStations, positions, ConnectivityReceiver(context, clock), lifeCycle, CompatibilityChecker(noInfo),
            clock, PowerDeviceImpl(context, clock), clockInfo, TrackingIdleEventPublisher(clock), LocationPermissionChecker(context),
            Config2(), WarningManager(), TrackerActiveMonitor(TrackerHttpAdapterImpl(retrofit), null, null, lifeCycle, scope),
            trackersManager, flusher, scope, WorkManagerTicker(workManager, "TRACKING_FLUSHER_TEST") {},
            object : UnauthorizedContext {
                override fun authenticateWithOpenIdConnect(
                    subjectToken: com.zalririx.sdk.api.oidc.SubjectToken,
                    listener: com.zalririx.sdk.api.oidc.TokenValidationListener
                ) {}
            },
            telemetry, DispatcherProvider()
        )
    }

    @After
    fun stop() = bed.stop()

    /**
     * Returns the size of one loaded batch of at most 100 of trackerId's events; it is 0 once a
     * flush has removed them.
     */
    private fun stored() = events.loadBatch(trackerId, Long.MAX_VALUE, 100).events.size

    /**
     * single() throws unless the unique flushing work holds exactly one entry.
     */
    private fun flushing() = workManager.getWorkInfosForUniqueWork("FLUSHING_WORK_TAG").get().single()

    /**
     * Every work item under either tag, whatever its state.
     */
    private fun pending() = workManager.getWorkInfosByTag("FLUSHING_WORK_TAG").get() +
        workManager.getWorkInfosByTag("SCHEDULER_WORK").get()

    @Test
    fun aStartedTrackersEventsGoRoundAfterRoundUntilItsCloseEndsThemWithTheLateFlush() {
        // The heartbeat is stored before tracking starts, so the start's flush has one event to
        // send.
        events.insertEvent(trackerId, HeartbeatEvent(TrackingEventSource.APP, time))
        cache.trackingController.startTracking(TrackerImpl(trackerId, null, coordinator))
        bed.waitFor { published.size == 1 }
        assertEquals(listOf(CALLED), published)
        assertEquals(0, stored())
        bed.waitFor { flushing().state == WorkInfo.State.ENQUEUED }
        // The next round is queued 30 000 ms after this one.
        assertEquals(30_000L, flushing().initialDelayMillis)

        // the user's check-out goes out at once; once it is through, the app stores the tracker's close and closes it
        cache.checkOut(false)
        bed.waitFor { published.size == 4 }
        // The broadcasts arrive in this order: the start's flush, the sent check-out, the sent
        // close, and last the late-event flush.
        assertEquals(listOf(CALLED, CHECKOUT_SENT, CLOSED_SENT, LATE_DONE), published)
        // 19 is the value of the closed journey state, as the third test confirms by casting the
        // state to ClosedJourneyState once it reaches 19.
        assertEquals(19, cache.trackingController.state().value)
        assertEquals(0, stored())
        // Both the flushing rounds and the scheduler work must finish, so nothing stays queued
        // after the close.
        bed.waitFor { pending().all { it.state.isFinished } }
        assertTrue(pending().all { it.state.isFinished })
    }

    @Test
    fun theAppsPassingIntoTheBackgroundFlushesARunningTrackerAndAnAbortCallsTheRoundsOff() {
        cache.trackingController.startTracking(TrackerImpl(trackerId, null, coordinator))
        bed.waitFor { published.size == 1 }
        // The event is stored only after the start's flush, so only the background flush below can
        // send it.
        events.insertEvent(trackerId, HeartbeatEvent(TrackingEventSource.APP, time))
        // Leaving the foreground runs a second flush, which is published as a second CALLED.
        lifeCycle.onStop(ProcessLifecycleOwner.get())
        bed.waitFor { published.size == 2 }
        assertEquals(listOf(CALLED, CALLED), published)
        assertEquals(0, stored())
        bed.waitFor { flushing().state == WorkInfo.State.ENQUEUED }

        // A close from the backend leaves the queued flushing round CANCELLED.
        cache.trackingController.closeTracker(trackerId, ClosingSource.BACKEND)
        bed.waitFor { pending().all { it.state.isFinished } }
        assertEquals(WorkInfo.State.CANCELLED, flushing().state)
        // a tracker no longer running is not flushed as the app leaves the foreground
        lifeCycle.onStop(ProcessLifecycleOwner.get())
        assertEquals(WorkInfo.State.CANCELLED, flushing().state)
    }

    @Test
    fun aCheckOutThatTheServerNoLongerTakesClosesTheJourneyAsTheServersAndCallsTheRoundsOff() {
        // the server holds no such tracker
        val unknown = TrackerId.create("tracker-2")
        cache.trackingController.startTracking(TrackerImpl(unknown, null, coordinator))
        bed.waitFor { published.size == 1 }
        cache.checkOut(false)
        // The test waits for both conditions together: the journey is closed and every round has
        // finished.
        bed.waitFor { cache.trackingController.state().value == 19 && pending().all { it.state.isFinished } }
        // The journey closes with the BACKEND source even though the user checked out.
        assertEquals(ClosingSource.BACKEND, (cache.trackingController.state() as ClosedJourneyState).closingSource)
        // One event stays stored for the unknown tracker.
        assertEquals(1, events.loadBatch(unknown, Long.MAX_VALUE, 100).events.size)
        assertTrue(pending().all { it.state.isFinished })
    }

    private companion object {
        /**
         * These constants are action suffixes; the bed subscribes to them with the
         * com.zalririx.sdk.events. prefix.
         */
        const val CALLED = "PUBLISHING_EVENT_CALLED"
        const val CHECKOUT_SENT = "PUBLISHING_EVENT_CHECKOUT_SENT"
        const val CLOSED_SENT = "PUBLISHING_EVENT_CLOSED_SENT"
        const val LATE_DONE = "PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE"
    }
}
