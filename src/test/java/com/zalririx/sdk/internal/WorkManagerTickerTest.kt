/*
 * Tests WorkManagerTicker with the application's WorkManager under Robolectric. A ticker set to
 * now must emit a tick. A second ticker set an hour ahead and then stopped must leave its tagged
 * work cancelled and emit nothing. Both tickers append to one diagnostics list, which records
 * their messages in call order.
 */
package com.zalririx.sdk.internal

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The idle and be-out timers: a due timer's work makes its ticker tick; stopping cancels it. */
@RunWith(RobolectricTestRunner::class)
class WorkManagerTickerTest {

    @Test
    fun dueTimerTicksAndStoppedTimerIsCancelled() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // WorkManager may be initialized only once per process, so it is initialized only if no
        // instance exists yet.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        val workManager = WorkManager.getInstance(context)
        val diagnostics = mutableListOf<String>()
        val ticker = WorkManagerTicker(workManager, "TRACKING_IDLE_TIMER_WORK_TAG") { diagnostics += it }

        ticker.setOffset(Instant.now())
        // The deadline is 10 s in nanoseconds. The loop idles the main looper every 20 ms until a
        // tick is replayed or time runs out.
        val deadline = System.nanoTime() + 10_000_000_000L
        while (ticker.ticks().replayCache.isEmpty() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(1, ticker.ticks().replayCache.size)

        val beOut = WorkManagerTicker(workManager, "TIMER_WORK_TAG") { diagnostics += it }
        // 3 600 000 ms is one hour, so this timer cannot come due during the test.
        beOut.setOffset(Instant.now().add(Duration.ofMillis(3_600_000L)))
        beOut.stop()
        shadowOf(Looper.getMainLooper()).idle()
        val infos = workManager.getWorkInfosByTag("TIMER_WORK_TAG").get()
        assertTrue(infos.isNotEmpty() && infos.all { it.state == WorkInfo.State.CANCELLED })
        assertTrue(beOut.ticks().replayCache.isEmpty())
        // Each setOffset logs one start, and the stop logs last.
        assertEquals(listOf("starting timer", "starting timer", "stopping timer"), diagnostics)
    }
}
