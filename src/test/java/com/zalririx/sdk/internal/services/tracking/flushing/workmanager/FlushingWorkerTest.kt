/*
 * Drives the SDK's flushing worker end to end under Robolectric. Events go into the real SQLite
 * event store, and WorkScheduler enqueues the unique flushing work. A real WorkManagerImpl then
 * runs that work against a local AppServer. Each outcome arrives as a local broadcast, which
 * FlushingTestBed records as the action plus the tracker id. Tests compare that ordered list and
 * count the events left in the store. The bed must be stopped after each test so work, server and
 * database do not carry into the next.
 */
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

    /**
     * Only these five actions are registered, so no other broadcast reaches published. The lambda
     * pairs each action with the TRACKER_ID_KEY extra, matching the strings flush builds.
     */
    private val bed = FlushingTestBed(listOf(CHECKOUT_SENT, CLOSED_SENT, NOT_ACTIVE, LATE_DONE, LATE_FAILED)) {
        it.action + " " + it.getStringExtra("TRACKER_ID_KEY")
    }
    private val context = bed.context
    private val events = bed.events
    private val published = bed.published
    /**
     * One fixed server-clock time for every inserted event; no test reads it back.
     */
    private val time = ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(1_000_000L))

    @After
    fun stop() = bed.stop()

    /**
     * Appends this flush's expected outcomes to what was already published, so each call checks
     * only the broadcasts it caused, in order. After a first CHECKOUT_SENT, for example, the next
     * call expects that entry followed by CLOSED_SENT and LATE_DONE.
     */
    private fun flush(trackerId: TrackerId, vararg outcomes: String) {
        val expected = published + outcomes.map { "$it ${trackerId.value()}" }
        // 30 000 ms is the interval passed to the scheduler; the first test later finds this value
        // as the next round's initialDelayMillis.
        WorkScheduler(WorkManager.getInstance(context)).scheduleFlushing(trackerId, Duration.ofMillis(30_000L))
        // Waits for at least as many broadcasts as expected, then compares exactly, so an extra or
        // reordered broadcast fails. On timeout the wait just returns and assertEquals reports it.
        bed.waitFor { published.size >= expected.size }
        assertEquals(expected, published)
    }

    /**
     * Counts the events still stored for the tracker, reading a batch of up to 100, which covers
     * the few each test inserts.
     */
    private fun stored(trackerId: TrackerId) = events.loadBatch(trackerId, Long.MAX_VALUE, 100).events.size

    @Test
    fun aCheckOutKeepsTheRoundsGoingAndTheCloseEndsThemWithTheLateFlush() {
        val tracker = TrackerId.create("tracker-1")
        // A check-out event: sending it empties the store and, as the class doc says, keeps the
        // rounds going.
        events.insertEvent(tracker, CheckoutEvent(TrackingEventSource.USER, time, CheckoutReason.USER_ACTION))
        flush(tracker, CHECKOUT_SENT)
        assertEquals(0, stored(tracker))
        // the next round waits its interval
        val next = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("FLUSHING_WORK_TAG").get().single() }
        // Polls until the follow-up round reaches ENQUEUED; if it never does, the assert below
        // reports the wrong state.
        bed.waitFor { next().state == WorkInfo.State.ENQUEUED }
        assertEquals(WorkInfo.State.ENQUEUED, next().state)
        assertEquals(30_000L, next().initialDelayMillis)

        events.insertEvent(tracker, HeartbeatEvent(TrackingEventSource.APP, time))
        events.insertEvent(tracker, CloseEvent(TrackingEventSource.APP, time))
        // The heartbeat and the close go out in one round: one CLOSED_SENT, then the single
        // late-event flush, with no further round.
        flush(tracker, CLOSED_SENT, LATE_DONE)
        assertEquals(0, stored(tracker))
    }

    @Test
    fun aTrackerThatTakesNoMoreEventsGetsTheLateFlushWhichOnlyAClosedOneTakes() {
        val tracker = TrackerId.create("tracker-1")
        events.insertEvent(tracker, CloseEvent(TrackingEventSource.APP, time))
        // After the close, the tracker takes no more events.
        flush(tracker, CLOSED_SENT, LATE_DONE)
        events.insertEvent(tracker, HeartbeatEvent(TrackingEventSource.APP, time))
        // The new heartbeat is answered with NOT_ACTIVE, and the late flush that follows still
        // succeeds for this closed tracker, so nothing stays stored.
        flush(tracker, NOT_ACTIVE, LATE_DONE)
        assertEquals(0, stored(tracker))

        val unknown = TrackerId.create("tracker-2")
        events.insertEvent(unknown, HeartbeatEvent(TrackingEventSource.APP, time))
        // tracker-2 was never closed, so its late flush fails and its heartbeat stays in the
        // store.
        flush(unknown, NOT_ACTIVE, LATE_FAILED)
        assertEquals(1, stored(unknown))
    }

    /**
     * These action strings must equal those the SDK broadcasts, since the receiver's filter
     * matches on them exactly.
     */
    private companion object {
        const val CHECKOUT_SENT = "com.zalririx.sdk.events.PUBLISHING_EVENT_CHECKOUT_SENT"
        const val CLOSED_SENT = "com.zalririx.sdk.events.PUBLISHING_EVENT_CLOSED_SENT"
        const val NOT_ACTIVE = "com.zalririx.sdk.events.PUBLISHING_EVENT_TRACKER_NOT_ACTIVE"
        const val LATE_DONE = "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_DONE"
        const val LATE_FAILED = "com.zalririx.sdk.events.PUBLISHING_LATE_EVENT_FLUSHING_EVENTS_FAILED"
    }
}

/**
 * The set-up that the flushing tests share: the SDK's server (the stand-in's `tracker` record) in the SDK's stored parameters,
 * the SDK's event store, a validated network, as the flush requires, a WorkManager of the test's application, which tracks its
 * network, and the SDK's local broadcasts of [actions], each kept in [published] as [record] gives it.
 */
internal class FlushingTestBed(actions: List<String>, record: (Intent) -> String) {
    val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Port 0 lets the server take a free port; url() then gives the address the parameters point
     * the SDK at.
     */
    val server = AppServer.start("http://127.0.0.1:0/", File("stubs/server/data"))
    val parameters = ZalririxSdkParameters(AppDomain.of("app"), AppName.of("app"), server.url(), emptyMap(), PlainAuthorizationStyle(), true)
    /**
     * Uses the SDK's own database name, so the work reads the same database the test inserts into.
     */
    val driver = AndroidSqliteDriver(Database.schema(), context, SdkComponentsFactory.DATABASE_NAME)
    val events = EventsSqliteAdapterImpl(Database(driver))
    val published = mutableListOf<String>()
    val workManager: WorkManager

    init {
        // Saves the parameters through the SDK's own preferences provider, where the flush looks
        // for the server.
        SharedPreferencesZalririxSdkParametersStorage(SharedPreferencesProvider(context).get()).save(parameters)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        // Gives the active network internet and validated capabilities; without them the network
        // the flush requires is missing.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // Makes getInstance, here and in the tests, return a WorkManagerImpl built on the test
        // application with default configuration.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, Configuration.Builder().build()))
        workManager = WorkManager.getInstance(context)
        // LocalBroadcastManager delivers through the main looper, so published only grows while
        // waitFor idles that looper.
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                published += record(intent)
            }
        }, IntentFilter().apply { actions.forEach { addAction(it) } })
    }

    /** Runs the main looper, where WorkManager starts its workers, until [done] holds. */
    fun waitFor(done: () -> Boolean) {
        // A 20-second deadline in nanoseconds; when it passes, the method returns without failing.
        val deadline = System.nanoTime() + 20_000_000_000L
        while (!done() && System.nanoTime() < deadline) {
            // Each pass runs the main looper's queued tasks, then sleeps 20 ms so WorkManager's
            // background threads can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    fun stop() {
        // Cancels work first, so no worker starts after the server and the database are closed.
        workManager.cancelAllWork()
        server.close()
        driver.close()
    }
}
