/*
 * A Robolectric test of TelemetryRelay that uses an in-memory list as its store, a
 * TelemetryWorkmanager over the real WorkManager, a LifeCycleMonitorImpl driven by hand and a
 * tracking flag read through a lambda. The relay runs on an Unconfined dispatcher, so its
 * coroutines start on the calling thread and their effects can be checked right after each call.
 * The test reads the work ids under TelemetryWorkmanager.WORK_NAME to tell whether a start or a
 * stop enqueued a new upload.
 */
package com.zalririx.sdk.internal

import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.domains.telemetry.TelemetryEvent
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Telemetry: events go to the store; the app's activation schedules the upload, its passivation flushes unless tracking. */
@RunWith(RobolectricTestRunner::class)
class TelemetryRelayTest {

    private val clock = TestServerClock()

    @Test
    fun storesEventsAndSchedulesUploadWithTheAppLifecycle() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // WorkManager is a process-wide instance that may already be set up, and initializing it a
        // second time throws, so the call is guarded.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val workManager = WorkManager.getInstance(context)
        val saved = mutableListOf<TelemetryEvent>()
        val store = object : TelemetrySqliteAdapter {
            override suspend fun saveEvent(event: TelemetryEvent) {
                saved += event
            }
            // Returns every saved event whatever the instant, and deleteEventsBefore does nothing,
            // so saved only grows.
            override suspend fun getEventsBefore(instant: Instant): List<TelemetryEvent> = saved.toList()
            override suspend fun deleteEventsBefore(instant: Instant) {}
        }
        val monitor = LifeCycleMonitorImpl(clock)
        // The relay reads this through the lambda at each stop, so changing it between stops
        // changes the outcome.
        var tracking = false
        val relay = TelemetryRelay(store, TelemetryWorkmanager(workManager), monitor, { tracking }, CoroutineScope(Dispatchers.Unconfined))
        // Lists the ids of the work under the unique upload name; a new id means a new upload was
        // enqueued.
        val uploads = { workManager.getWorkInfosForUniqueWork(TelemetryWorkmanager.WORK_NAME).get().map { it.id } }

        val event = TelemetryEvent(TelemetryEvent.Type.PositionMonitorFailure, Instant.now(), mapOf("attempt" to "1"))
        runBlocking { relay.store(event) }
        assertEquals(listOf(event), saved)

        // The app's start enqueues exactly one upload.
        monitor.onStart(ProcessLifecycleOwner.get())
        val scheduled = uploads()
        assertEquals(1, scheduled.size)

        // While tracking, a stop leaves the set of work ids unchanged.
        tracking = true
        monitor.onStop(ProcessLifecycleOwner.get())
        assertEquals(scheduled, uploads())

        // With tracking off, the stop enqueues work with an id that was not there before.
        tracking = false
        monitor.onStop(ProcessLifecycleOwner.get())
        assertTrue(uploads().any { it !in scheduled })
    }
}
