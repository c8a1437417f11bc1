/*
 * A JVM test of TrackerActiveMonitor against a JDK HttpServer on loopback that serves
 * /v2/users/me/tracker from the mutable status and reply fields. The journey manager starts not
 * ready with NO_NEARBY_STATION. A 200 reply with a tracker that is not owned adds
 * TRACKING_ELSEWHERE. The test then switches the reply to 404 and fires the lifecycle start.
 * Polling every 10 ms on the Default dispatcher then reaches the not-found handler, whose latch
 * releases the test, and the added reason is gone.
 */
package com.zalririx.sdk.internal

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.services.tracking.JourneyTracking.NotReadyReason
import com.zalririx.sdk.internal.adapters.https.model.HttpCallback
import com.zalririx.sdk.internal.adapters.json.InfoRest
import com.zalririx.sdk.internal.services.device.LifeCycleMonitorImpl
import java.net.InetSocketAddress
import java.util.EnumSet
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A tracker open on another device keeps the journey not ready; once the server no longer has it, the journey is ready. */
class TrackerActiveMonitorTest {

    /**
     * Port 0 picks a free port; a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * The handler reads status and reply on each request, so the test can change the server's
     * answer partway through.
     */
    private var status = 200
    private var reply = """{"id":"tracker-1","owned":false}"""

    private val clock = TestServerClock()
    /**
     * fetchInfo never calls its callback, so the compatibility checker never gets a result.
     */
    private val noInfo = object : Tracker2 {
        override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
    }
    private val owner = object : LifecycleOwner {
        // Reading lifecycle throws, so the test relies on onStart not reading it.
        override val lifecycle: Lifecycle get() = throw UnsupportedOperationException()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun trackingElsewhereLastsUntilTheTrackerIsGone() = runBlocking {
        server.createContext("/v2/users/me/tracker") { exchange ->
            val bytes = reply.toByteArray()
            // The length is taken from the encoded bytes, not from the string.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        val retrofit = startRetrofit(server)
        val manager = JourneyStateManager(JourneyContext(CompatibilityChecker(noInfo)), JourneyStateFactory())
        manager.notReady(NotReadyReason.NO_NEARBY_STATION)
        // Polling runs on Default dispatcher threads, so the test waits on a latch rather than on
        // the calling thread.
        val gone = CountDownLatch(1)
        val lifeCycle = LifeCycleMonitorImpl(clock)
        val monitor = TrackerActiveMonitor(
            TrackerHttpAdapterImpl(retrofit), manager,
            object : TrackerNotFoundHandler {
                override fun onNotFound() = gone.countDown()
            },
            lifeCycle, CoroutineScope(Dispatchers.Default), pollIntervalMillis = 10L
        )

        // The assertion right after this call shows the reason is already added when the call
        // returns.
        monitor.handleTrackerData()
        assertEquals(
            EnumSet.of(NotReadyReason.NO_NEARBY_STATION, NotReadyReason.TRACKING_ELSEWHERE),
            (manager.state() as NotReadyJourneyState).reasons
        )

        // the app comes back to the foreground while tracking elsewhere: polling finds the tracker gone
        status = 404
        reply = """{"status":404,"code":0,"message":"No open tracker"}"""
        lifeCycle.onStart(owner)
        // Waits at most ten seconds; on a timeout await returns false and the assertion fails.
        assertTrue(gone.await(10, TimeUnit.SECONDS))
        assertEquals(EnumSet.of(NotReadyReason.NO_NEARBY_STATION), (manager.state() as NotReadyJourneyState).reasons)
    }
}
