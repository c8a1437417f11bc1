/*
 * Runs an idle journey through a loopback HTTP server, WorkManager and an in-memory SQLite
 * database. It checks that the idle timer stores a TRACKING_IDLE check-out and that the broadcast
 * for a sent check-out closes the tracker. Two controllers are wired in: JourneyTrackingController
 * listens on the context and owns the WorkManager ticker, and JourneyTrackingController2 listens
 * on the trackers manager. The work and the broadcast complete asynchronously, so the test polls
 * the main looper until the manager's state value reaches each expected number.
 */
package com.zalririx.sdk.internal

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.services.tracking.JourneyTracking.TrackingIdleReason
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.services.tracking.domain.TrackerState
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import java.net.InetSocketAddress
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An idle journey checks its tracker out once the idle timer, started on entering idle, ticks: the
 * check-out is stored through the coordinator for the flushing worker, and the journey closes once the
 * worker reports it through.
 */
@RunWith(RobolectricTestRunner::class)
class JourneyTrackingControllerTest {

    private val noInfo = object : Tracker2 {
        override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
    }
    /**
     * Port 0 lets the OS pick a free port. The server is stopped after each test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun idleJourneyChecksOutOnTheServerWhenItsIdleTimeoutTicks() {
        val retrofit = startRetrofit(server)
        val app = ApplicationProvider.getApplicationContext<android.content.Context>()
        // WorkManager.initialize throws if WorkManager is already set up in the process, so the
        // call is guarded.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // The ticker is tagged with the idle timer's work tag, and its callback is empty here.
        val ticker = WorkManagerTicker(WorkManager.getInstance(app), "TRACKING_IDLE_TIMER_WORK_TAG") {}
        val context = JourneyContext(CompatibilityChecker(noInfo)).apply {
            connectivityStatus = ConnectivityReceiver(app, TestServerClock())
            locationServices = LocationServices(app)
        }
        val manager = JourneyStateManager(context, JourneyStateFactory())
        val scope = CoroutineScope(Dispatchers.Unconfined)
        context.addListener(JourneyTrackingController(context, manager, ticker, scope, DispatcherProvider()))
        val database = Database(AndroidSqliteDriver(Database.schema(), app, null))
        val trackersManager = trackersManager(app, retrofit, database, TestServerClock(), scope)
        trackersManager.addListener(
            JourneyTrackingController2(context, manager, LocationPermissionChecker(app), scope, DispatcherProvider())
        )
        // The tracker is given a one-millisecond duration and a coordinator over the trackers
        // manager, through which its check-out is stored.
        val tracker = TrackerImpl(
            TrackerId.create("tracker-1"), Duration.ofMillis(1L), TrackerCoordinator(trackersManager, TestServerClock())
        )

        manager.startTracking(tracker)
        assertEquals(TrackerState.TRACKING, tracker.trackerState)
        manager.idle(EnumSet.of(TrackingIdleReason.LOCATION_SERVICE_NOT_AVAILABLE))
        // the check-out is stored for the flushing worker, and once the worker reports it through, the journey closes
        val stored = { EventsSqliteAdapterImpl(database).loadBatch(tracker.trackerId!!, Long.MAX_VALUE, 100).events }
        // One ten-second deadline is shared by both wait loops, so together they wait at most ten
        // seconds.
        val deadline = System.nanoTime() + 10_000_000_000L
        // Each pass idles the Robolectric main looper so posted work runs, then sleeps 20 ms so
        // WorkManager's threads can progress.
        while (manager.state().value != 17 && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() fails on zero events or on several, so exactly one check-out with TRACKING_IDLE
        // must have been stored.
        assertEquals(CheckoutReason.TRACKING_IDLE, (stored().single() as CheckoutEvent).reason)
        // Publishes the same broadcast the flushing worker sends once a check-out has gone out.
        FlushingEventBroadcast(app).publish("com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT", tracker.trackerId!!)
        while (manager.state().value != 19 && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(CheckoutReason.TRACKING_IDLE, tracker.checkoutReason)
        assertEquals(TrackerState.CLOSED, tracker.trackerState)
        // The loop exits silently at the deadline, so this assertion is what turns a timeout into
        // a failure.
        assertEquals(19, manager.state().value)
    }
}
