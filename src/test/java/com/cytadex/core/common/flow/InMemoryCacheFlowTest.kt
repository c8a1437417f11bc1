/*
 * Checks that a flow cached with create and shared with WhileSubscribed passes an upstream
 * exception to its collector. The next collector starts the upstream again instead of getting the
 * failure replayed.
 */
package com.cytadex.core.common.flow

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class InMemoryCacheFlowTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Cancels the sharing scope so the upstream stops with the test.
     */
    @After
    fun tearDown() = scope.cancel()

    @Test
    fun anUpstreamFailureReachesItsCollectorAndTheNextCollectorRestartsTheUpstream() {
        var attempts = 0
        // The first run throws and later runs emit "fresh", so attempts counts the upstream
        // starts.
        val cached = flow {
            attempts++
            if (attempts == 1) throw IOException("offline")
            emit("fresh")
        }.create("test", scope, SharingStarted.WhileSubscribed(5000))

        assertThrows(IOException::class.java) { runBlocking { cached.first() } }
        assertEquals("fresh", runBlocking { cached.first() })
        // Two starts: the failed one and the restart.
        assertEquals(2, attempts)
    }
}
