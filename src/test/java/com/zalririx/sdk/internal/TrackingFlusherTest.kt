package com.zalririx.sdk.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.services.authentication.UnauthorizedContext
import com.zalririx.sdk.api.services.tracking.JourneyTracking.ClosingSource
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.api.utils.LocationPermissionChecker
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import com.zalririx.sdk.internal.services.tracking.TrackersManager
import com.zalririx.sdk.internal.services.tracking.flushing.workmanager.WorkScheduler
import com.zalririx.sdk.api.domains.Instant
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.Retrofit
import server.AppServer

/**
 * The journey's tracker starts and ends the flushing of its stored events: as it starts tracking,
 * its events go to the SDK's server (the stand-in's `tracker` record) through the flushing worker,
 * round after round, and its close by the app ends the rounds with the late-event flush.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingFlusherTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
    private val driver = AndroidSqliteDriver(Database.schema(), context, SdkComponentsFactory.DATABASE_NAME)
    private val events = EventsSqliteAdapterImpl(Database(driver))
    private val published = mutableListOf<String>()
    private val clock = TestServerClock()
    private val time = clock.now()
    private val trackerId = TrackerId.create("tracker-1")
    private val lifeCycle = LifeCycleMonitorImpl(clock)
    private val workManager: WorkManager
    private val coordinator: TrackerCoordinator
    private val cache: TrackerCache

    init {
        SharedPreferencesZalririxSdkParametersStorage(SharedPreferencesProvider(context).get()).save(
            ZalririxSdkParameters(AppDomain.of("app"), AppName.of("app"), server.url(), emptyMap(), PlainAuthorizationStyle(), true)
        )
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))
        workManager = WorkManager.getInstance(context)
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                published += intent.action!!.substringAfterLast('.')
            }
        }, IntentFilter().apply { listOf(CALLED, CLOSED_SENT, LATE_DONE).forEach { addAction("com.zalririx.sdk.events.$it") } })

        val retrofit = Retrofit.Builder().baseUrl(server.url())
            .addConverterFactory(JsonConverterFactoryProvider.createFactory()).build()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val trackersManager = TrackersManager(EventsHttpAdapterImpl(retrofit, clock), scope, DispatcherProvider())
        coordinator = TrackerCoordinator(trackersManager, clock)
        val noStations = object : StationProvider {
            override val positionStations get() = throw UnsupportedOperationException()
            override val beaconStations get() = throw UnsupportedOperationException()
            override fun findCheckInSource(station: Station?) = null
        }
        val parameters = ZalririxSdkParameters(AppDomain.of("app"), AppName.of("app"), server.url(), emptyMap(), PlainAuthorizationStyle(), true)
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
            override fun accept(visitor: ActivityEventListener) = visitor.onLocation(this)
            override fun clearListeners() {}
        }
        val noInfo = object : Tracker2 {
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
    fun stop() {
        workManager.cancelAllWork()
        server.close()
        driver.close()
    }

    /** Runs the main looper, where WorkManager starts its workers, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 20_000_000_000L
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun stored() = events.loadBatch(trackerId, Long.MAX_VALUE, 100).events.size

    private fun flushing() = workManager.getWorkInfosForUniqueWork("FLUSHING_WORK_TAG").get().single()

    private fun pending() = workManager.getWorkInfosByTag("FLUSHING_WORK_TAG").get() +
        workManager.getWorkInfosByTag("SCHEDULER_WORK").get()

    @Test
    fun aStartedTrackersEventsGoRoundAfterRoundUntilItsCloseEndsThemWithTheLateFlush() {
        events.insertEvent(trackerId, HeartbeatEvent(TrackingEventSource.APP, time))
        cache.trackingController.startTracking(TrackerImpl(trackerId, null, coordinator))
        waitFor { published.size == 1 }
        assertEquals(listOf(CALLED), published)
        assertEquals(0, stored())
        waitFor { flushing().state == WorkInfo.State.ENQUEUED }
        assertEquals(30_000L, flushing().initialDelayMillis)

        // the tracker's close event is stored as it closes; the user's check-out closes it
        events.insertEvent(trackerId, CloseEvent(TrackingEventSource.APP, time))
        cache.checkOut(false)
        waitFor { published.size == 3 }
        assertEquals(listOf(CALLED, CLOSED_SENT, LATE_DONE), published)
        assertEquals(0, stored())
        waitFor { pending().all { it.state.isFinished } }
        assertTrue(pending().all { it.state.isFinished })
    }

    @Test
    fun theAppsPassingIntoTheBackgroundFlushesARunningTrackerAndAnAbortCallsTheRoundsOff() {
        cache.trackingController.startTracking(TrackerImpl(trackerId, null, coordinator))
        waitFor { published.size == 1 }
        events.insertEvent(trackerId, HeartbeatEvent(TrackingEventSource.APP, time))
        lifeCycle.onStop(ProcessLifecycleOwner.get())
        waitFor { published.size == 2 }
        assertEquals(listOf(CALLED, CALLED), published)
        assertEquals(0, stored())
        waitFor { flushing().state == WorkInfo.State.ENQUEUED }

        cache.trackingController.closeTracker(trackerId, ClosingSource.BACKEND)
        waitFor { pending().all { it.state.isFinished } }
        assertEquals(WorkInfo.State.CANCELLED, flushing().state)
        // a tracker no longer running is not flushed as the app leaves the foreground
        lifeCycle.onStop(ProcessLifecycleOwner.get())
        assertEquals(WorkInfo.State.CANCELLED, flushing().state)
    }

    private companion object {
        const val CALLED = "PUBLISHING_EVENT_CALLED"
        const val CLOSED_SENT = "PUBLISHING_EVENT_CLOSED_SENT"
        const val LATE_DONE = "PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE"
    }
}
