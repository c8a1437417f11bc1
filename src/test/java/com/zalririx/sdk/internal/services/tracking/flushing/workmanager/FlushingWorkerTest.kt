package com.zalririx.sdk.internal.services.tracking.flushing.workmanager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.squareup.sqldelight.android.AndroidSqliteDriver
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.http.PlainAuthorizationStyle
import com.zalririx.sdk.api.services.tracking.domain.TrackerId
import com.zalririx.sdk.internal.ClockOffset
import com.zalririx.sdk.internal.Database
import com.zalririx.sdk.internal.EventsSqliteAdapterImpl
import com.zalririx.sdk.internal.SdkComponentsFactory
import com.zalririx.sdk.internal.SharedPreferencesProvider
import com.zalririx.sdk.internal.TimeSource
import com.zalririx.sdk.internal.domains.AppDomain
import com.zalririx.sdk.internal.domains.AppName
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import com.zalririx.sdk.internal.domains.TrackingEventSource
import com.zalririx.sdk.internal.domains.ZalririxSdkParameters
import com.zalririx.sdk.internal.domains.events.CheckoutEvent
import com.zalririx.sdk.internal.domains.events.CheckoutReason
import com.zalririx.sdk.internal.domains.events.CloseEvent
import com.zalririx.sdk.internal.domains.events.HeartbeatEvent
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.AppServer

/**
 * The flushing worker sends a tracker's stored events to the SDK's server (the stand-in's `tracker`
 * record), reports each outcome as a local broadcast and schedules what follows: another round after
 * a check-out, one late-event flush after the close.
 */
@RunWith(RobolectricTestRunner::class)
class FlushingWorkerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
    private val driver = AndroidSqliteDriver(Database.schema(), context, SdkComponentsFactory.DATABASE_NAME)
    private val events = EventsSqliteAdapterImpl(Database(driver))
    private val published = mutableListOf<String>()
    private val time = ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(1_000_000L))

    init {
        SharedPreferencesZalririxSdkParametersStorage(SharedPreferencesProvider(context).get()).save(
            ZalririxSdkParameters(AppDomain.of("app"), AppName.of("app"), server.url(), emptyMap(), PlainAuthorizationStyle(), true)
        )
        // a validated network, as the flush requires
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // a WorkManager of this test's application, which tracks its network
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))
        val filter = IntentFilter()
        listOf(CHECKOUT_SENT, CLOSED_SENT, NOT_ACTIVE, LATE_DONE, LATE_FAILED).forEach { filter.addAction(it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                published += intent.action + " " + intent.getStringExtra("TRACKER_ID_KEY")
            }
        }, filter)
    }

    @After
    fun stop() {
        WorkManager.getInstance(context).cancelAllWork()
        server.close()
        driver.close()
    }

    private fun flush(trackerId: TrackerId, vararg outcomes: String) {
        val expected = published + outcomes.map { "$it ${trackerId.value()}" }
        WorkScheduler(WorkManager.getInstance(context)).scheduleFlushing(trackerId, Duration.ofMillis(30_000L))
        waitFor { published.size >= expected.size }
        assertEquals(expected, published)
    }

    /** Runs the main looper, where WorkManager starts its workers, until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.nanoTime() + 20_000_000_000L
        while (!done() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun stored(trackerId: TrackerId) = events.loadBatch(trackerId, Long.MAX_VALUE, 100).events.size

    @Test
    fun aCheckOutKeepsTheRoundsGoingAndTheCloseEndsThemWithTheLateFlush() {
        val tracker = TrackerId.create("tracker-1")
        events.insertEvent(tracker, CheckoutEvent(TrackingEventSource.USER, time, CheckoutReason.USER_ACTION))
        flush(tracker, CHECKOUT_SENT)
        assertEquals(0, stored(tracker))
        // the next round waits its interval
        val next = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("FLUSHING_WORK_TAG").get().single() }
        waitFor { next().state == WorkInfo.State.ENQUEUED }
        assertEquals(WorkInfo.State.ENQUEUED, next().state)
        assertEquals(30_000L, next().initialDelayMillis)

        events.insertEvent(tracker, HeartbeatEvent(TrackingEventSource.APP, time))
        events.insertEvent(tracker, CloseEvent(TrackingEventSource.APP, time))
        flush(tracker, CLOSED_SENT, LATE_DONE)
        assertEquals(0, stored(tracker))
    }

    @Test
    fun aTrackerThatTakesNoMoreEventsGetsTheLateFlushWhichOnlyAClosedOneTakes() {
        val tracker = TrackerId.create("tracker-1")
        events.insertEvent(tracker, CloseEvent(TrackingEventSource.APP, time))
        flush(tracker, CLOSED_SENT, LATE_DONE)
        events.insertEvent(tracker, HeartbeatEvent(TrackingEventSource.APP, time))
        flush(tracker, NOT_ACTIVE, LATE_DONE)
        assertEquals(0, stored(tracker))

        val unknown = TrackerId.create("tracker-2")
        events.insertEvent(unknown, HeartbeatEvent(TrackingEventSource.APP, time))
        flush(unknown, NOT_ACTIVE, LATE_FAILED)
        assertEquals(1, stored(unknown))
    }

    private companion object {
        const val CHECKOUT_SENT = "com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT"
        const val CLOSED_SENT = "com.zalririx.sdk.events.PUBLISHING_EVENT_CLOSED_SENT"
        const val NOT_ACTIVE = "com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE"
        const val LATE_DONE = "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE"
        const val LATE_FAILED = "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED"
    }
}
