/*
 * A Robolectric end-to-end test of TrackerCache, wired with a real TrackerCoordinator, trackers
 * manager, in-memory database, lifecycle monitor, WorkManager ticker and loopback HttpServer.
 * Collaborators the path does not need either do nothing or throw. Every listener callback is
 * recorded by name in heard, and every call to the flushing scheduler in flushing. The test checks
 * in, starts tracking directly on the tracking controller and checks out. It then polls the main
 * looper until the state value reaches 17 and publishes the check-out-sent broadcast. After that
 * it polls until state 19 and a last heard "closed APP", then asserts the recorded sequences and
 * the stored events.
 */
package com.zalririx.sdk.internal

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.api.domains.user.TicketSettings
import com.zalririx.sdk.api.http.OpenIdConnectAuthorizationStyle
import com.zalririx.sdk.api.oidc.ClientId
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.services.tracking.Tracker
import com.zalririx.sdk.api.services.tracking.domain.CheckInParams
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.CloseEvent
import java.net.InetSocketAddress
import java.util.Collections
import java.util.EnumSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The journey tracking that the app uses: its state listener hears the journey; a check-in before
 * the nearby stations are known gives none, and a user's check-out of a tracking journey passes
 * through checking out and closing to closed, once the flushing worker reports the check-out through.
 */
@RunWith(RobolectricTestRunner::class)
class TrackerCacheTest {

    /**
     * No context is registered, so any request the cache makes gets the JDK server's 404 answer.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() = server.stop(0)

    @Test
    fun aUsersCheckOutPassesThroughCheckingOutToClosed() {
        val retrofit = startRetrofit(server)
        val app = ApplicationProvider.getApplicationContext<Context>()
        // WorkManager is process-wide and throws if initialized twice, so initialization is
        // guarded.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        val clock = TestServerClock()
        // Unconfined starts each coroutine on the thread that launches it, so much of the cache's
        // work runs inside the test's own calls.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The same database is passed to the trackers manager and later read through
        // EventsSqliteAdapterImpl, so the test sees the events the cache stored.
        val database = Database(AndroidSqliteDriver(Database.schema(), app, null))
        val trackersManager = trackersManager(app, retrofit, database, clock, scope)
        // The coordinator is shared by the cache and by the TrackerImpl created below.
        val coordinator = TrackerCoordinator(trackersManager, clock)
        val lifeCycle = LifeCycleMonitorImpl(clock)
        // Reading either station list throws, so the tested path must not read them, and
        // findCheckInSource gives null for any station.
        val noStations = object : StationProvider {
            override val positionStations get() = throw UnsupportedOperationException()
            override val beaconStations get() = throw UnsupportedOperationException()
            override fun findCheckInSource(station: Station?) = null
        }
        // Telemetry from the position monitor is discarded by the service below.
        val positions = PositionMonitor2(
            PositionProviderFactory(DevicePositions(), DevicePositions()), clock, Config2(),
            ZalririxSdkParameters(
                AppDomain.of("transit"), AppName.of("app"), "https://sdk.test/", emptyMap(),
                OpenIdConnectAuthorizationStyle(ClientId("client")), true
            ),
            object : TelemetryService {
                override suspend fun store(event: TelemetryEvent) {}
                override suspend fun schedule(instant: Instant) {}
            },
            scope
        )
        val clockInfo = object : ClockInfoMonitor {
            override val type = SensorType.CLOCK_INFO
            override fun addListener(listener: ClockInfoMonitorHandle) {}
            override fun removeListener(listener: ClockInfoMonitorHandle) {}
            // Routes any visitor to onLocation with this monitor.
            override fun accept(visitor: ActivityEventListener) = visitor.onLocation(this)
            override fun clearListeners() {}
        }
        // Both record lists are synchronized because callbacks write to them while the test thread
        // polls and reads them.
        val flushing = Collections.synchronizedList(mutableListOf<String>())
        val flushingScheduler = object : TrackerListener {
            // Each entry names the call and the tracker id, so the assertion checks both the order
            // and the tracker.
            override fun onStarted(trackerId: TrackerId) { flushing += "started ${trackerId.value()}" }
            override fun onStopped(trackerId: TrackerId) { flushing += "stopped ${trackerId.value()}" }
            override fun onAborted(trackerId: TrackerId) { flushing += "aborted ${trackerId.value()}" }
        }
        val noInfo = object : Tracker2 {
            override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
        }
        val cache = TrackerCache(
            coordinator, noStations, positions, ConnectivityReceiver(app, clock), lifeCycle, CompatibilityChecker(noInfo),
            clock, PowerDeviceImpl(app, clock), clockInfo, TrackingIdleEventPublisher(clock), LocationPermissionChecker(app),
            Config2(), WarningManager(), TrackerActiveMonitor(TrackerHttpAdapterImpl(retrofit), null, null, lifeCycle, scope),
            trackersManager, flushingScheduler, scope, WorkManagerTicker(WorkManager.getInstance(app), "TRACKER_CACHE_TEST") {},
            object : UnauthorizedContext {
                override fun authenticateWithOpenIdConnect(
                    subjectToken: com.zalririx.sdk.api.oidc.SubjectToken,
                    listener: com.zalririx.sdk.api.oidc.TokenValidationListener
                ) {}
            },
            object : TelemetryService {
                override suspend fun store(event: TelemetryEvent) {}
                override suspend fun schedule(instant: Instant) {}
            },
            DispatcherProvider()
        )
        val heard = Collections.synchronizedList(mutableListOf<String>())
        cache.setStateListener(object : JourneyTracking.Listener {
            override fun onCheckingIn() { heard += "checkingIn" }
            override fun onCheckingOut(reasons: EnumSet<JourneyTracking.CheckingOutReason>) { heard += "checkingOut $reasons" }
            override fun onClosed(trackerId: TrackerId, closingSource: JourneyTracking.ClosingSource) { heard += "closed $closingSource" }
            override fun onClosing() { heard += "closing" }
            override fun onNotReady(reasons: EnumSet<JourneyTracking.NotReadyReason>) { heard += "notReady $reasons" }
            override fun onReady(nearbyStations: List<Station>) { heard += "ready" }
            override fun onSync() { heard += "sync" }
            override fun onTracking(tracker: Tracker) { heard += "tracking" }
            override fun onTrackingIdle(tracker: Tracker, reasons: EnumSet<JourneyTracking.TrackingIdleReason>) { heard += "idle" }
            override fun onWarningsChanged(warnings: List<JourneyTracking.Warning>) {}
        })
        val station = object : Station {
            override fun id() = "8503000"
            override fun name() = "Central"
            override fun location(): GeoJsonPoint = GeoJsonPoint.create(8.54, 47.37)
            override fun communities() = listOf(CommunityId.create("zone-1"))
        }

        // checkIn suspends, so it runs in runBlocking; with no check-in source from noStations it
        // returns null.
        val checkedIn = runBlocking {
            cache.checkIn(CheckInParams(CommunityId.create("zone-1"), station, TicketSettings.create(ClassLevel.SECOND), true))
        }
        assertNull(checkedIn)
        // the server's tracker for the journey
        val tracker = TrackerImpl(TrackerId.create("tracker-1"), null, coordinator)
        cache.trackingController.startTracking(tracker)
        assertTrue(cache.hasActiveTracker())
        cache.checkOut(false)

        // the check-out is stored for the flushing worker, and once the worker reports it through, the app closes the tracker
        val events = EventsSqliteAdapterImpl(database)
        // Re-reads the tracker's stored events each time it is called, so checks made after the
        // waits see the latest rows.
        val stored = { events.loadBatch(tracker.trackerId!!, Long.MAX_VALUE, 100).events }
        // One ten-second deadline in nanoseconds bounds both waiting loops together.
        val deadline = System.nanoTime() + 10_000_000_000L
        // Each pass runs the work posted to the main looper and sleeps 20 ms for other threads;
        // the loop ends at state value 17 or at the deadline, and if the deadline comes first the
        // checks below fail.
        while (cache.trackingController.state().value != 17 && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // At this point exactly one event is stored, and it is a CheckoutEvent with USER_ACTION.
        assertEquals(CheckoutReason.USER_ACTION, (stored().single() as CheckoutEvent).reason)
        // Publishes the check-out-sent action for this tracker id, as the flushing worker would.
        FlushingEventBroadcast(app).publish("com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT", tracker.trackerId!!)
        // The loop waits for both the state value and the last recorded callback, since the
        // listener may hear the close after the state changes.
        while ((cache.trackingController.state().value != 19 || heard.lastOrNull() != "closed APP") && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The whole listener sequence, in order, from the first callback to the close by the app.
        assertEquals(
            listOf("sync", "notReady [LOADING_STATIONS]", "tracking", "checkingOut [USER_ACTION]", "closing", "closed APP"),
            heard
        )
        // The flushing scheduler was started and stopped once for the tracker and never aborted.
        assertEquals(listOf("started tracker-1", "stopped tracker-1"), flushing)
        assertTrue(stored().first() is CloseEvent) // newest first
        // Once the tracker is closed, the cache reports no active tracker.
        assertEquals(false, cache.hasActiveTracker())
    }
}
