/*
 * Unit tests for ServerClockImpl and CompatibilityChecker, both fed by InfoServer, a scripted
 * Tracker2 that answers each fetchInfo synchronously from a queue of replies. The clock test fails
 * once and then syncs to a server time of 1_600_000_000_000 ms at an elapsed real time of 1,000
 * ms. It then checks that the clock advances with elapsed time and flags times that are far from
 * it. The compatibility test counts fetches against callbacks to show when the checker asks the
 * server again.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Duration
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.CompatibilityRest
import com.zalririx.sdk.internal.adapters.json.InfoRest
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Response

class ServerInfoTest {

    /** Answers each info call with the next reply: an InfoRest body, or a failure. */
    private class InfoServer(vararg replies: Any) : Tracker2 {
        /**
         * Replies are taken front first; a fetch after the list is empty throws
         * IndexOutOfBoundsException, so each test gives exactly as many replies as the fetches it
         * expects.
         */
        private val replies = replies.toMutableList()
        /**
         * Counts fetches, so tests can assert how often the server was asked.
         */
        var calls = 0

        override fun fetchInfo(callback: HttpCallback<InfoRest>) {
            calls++
            when (val reply = replies.removeAt(0)) {
                is InfoRest -> callback.onResponse(null, Response.success(reply))
                else -> callback.onFailure(null, reply as Throwable)
            }
        }
    }

    /**
     * Only the compatibility and the server time are set; all other InfoRest fields are null.
     */
    private fun info(time: Long, compatibility: CompatibilityRest?) =
        InfoRest(compatibility, Instant.ofEpochMilli(time), null, null, null, null)

    @Test
    fun theClockRunsOnFromTheServersTimeAfterASync() {
        var elapsed = 1_000L
        val server = InfoServer(IOException("offline"), info(1_600_000_000_000L, null))
        val clock = object : ServerClockImpl(server) {
            // Reads the test's elapsed variable, so the test controls the monotonic time the clock
            // advances by.
            override fun currentElapsedRealtime() = Duration.ofMillis(elapsed)
        }

        // The first reply is an IOException, so the clock stays unsynced and now() falls back to
        // device time.
        clock.sync()
        assertFalse(clock.isSynced())
        assertEquals(TimeSource.DEVICE_TIME, clock.now().source)

        // A failed sync does not block the next one.
        clock.sync()
        assertEquals(2, server.calls)
        elapsed = 3_500L
        // The sync at elapsed 1,000 ms set the server time to 1_600_000_000_000; at elapsed 3,500
        // ms that is 2,500 ms later, giving 1_600_000_002_500.
        assertEquals(ClockOffset(TimeSource.SERVER_CLOCK, Instant.ofEpochMilli(1_600_000_002_500L)), clock.now())
        // A time 500 ms from the clock's reading does not count as deviating, while one 7,500 ms
        // away does.
        assertFalse(clock.isDeviating(Instant.ofEpochMilli(1_600_000_003_000L)))
        assertTrue(clock.isDeviating(Instant.ofEpochMilli(1_600_000_010_000L)))
    }

    @Test
    fun theCompatibilityCheckAsksAgainOnlyAfterAnError() {
        val server = InfoServer(IOException("offline"), info(0L, CompatibilityRest.UNSUPPORTED))
        val checker = CompatibilityChecker(server)
        val heard = mutableListOf<CompatibilityRest>()
        checker.setCallback { heard += it }

        checker.checkCompatibility()
        checker.checkCompatibility()
        checker.checkCompatibility()

        // The first check fails and reports ERROR, and the second fetches UNSUPPORTED; the third
        // answers from that stored result without a fetch, which gives two calls but three
        // callbacks.
        assertEquals(2, server.calls)
        assertEquals(listOf(CompatibilityRest.ERROR, CompatibilityRest.UNSUPPORTED, CompatibilityRest.UNSUPPORTED), heard)
        // The stored UNSUPPORTED result maps to EXPIRED_CLIENT.
        assertEquals(com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason.EXPIRED_CLIENT, checker.getCompatibility().toNotReadyReason())
    }
}
