/*
 * Tests TrackingNotReadyResolver against an in-process server that holds one open tracker not
 * owned by this device. The journey is first put into the TRACKING_ELSEWHERE not-ready state. The
 * resolver is then asked about that reason and CONNECTIVITY, and the single resolution it returns
 * is run. Running it posts a closed event to the tracker's events endpoint, which flips
 * `trackerOpen`, so later GETs of the user's tracker answer 404. The journey ends with state value
 * 3.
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
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The resolution of a tracker open elsewhere closes it on the server, and the journey is ready again. */
class TrackingNotReadyResolverTest {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Completed with the body of the first request to the events endpoint.
     */
    private val posted = CompletableFuture<String>()
    /**
     * The events handler sets this to false. While it is true the tracker GET answers 200 with
     * tracker-9; afterwards it answers 404.
     */
    private var trackerOpen = true

    @After
    fun stop() = server.stop(0)

    @Test
    fun closeTrackerResolutionClosesTheTrackerOpenElsewhere() {
        server.createContext("/v2/users/me/tracker") { exchange ->
            val (status, reply) = if (trackerOpen) 200 to """{"id":"tracker-9","owned":false}"""
            else 404 to """{"status":404,"code":0,"message":"No open tracker"}"""
            val bytes = reply.toByteArray()
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.createContext("/v2/users/me/trackers/tracker-9/events") { exchange ->
            trackerOpen = false
            posted.complete(exchange.requestBody.readBytes().decodeToString())
            // With -1 no body is sent, and close ends the exchange.
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        val retrofit = startRetrofit(server)
        val noInfo = object : Tracker2 {
            override fun fetchInfo(callback: HttpCallback<InfoRest>) {}
        }
        val manager = JourneyStateManager(JourneyContext(CompatibilityChecker(noInfo)), JourneyStateFactory())
        // The manager is already in TRACKING_ELSEWHERE before the resolver or the monitor sees it.
        manager.notReady(NotReadyReason.TRACKING_ELSEWHERE)
        // On the Default dispatcher, callbacks complete the futures from other threads, so the
        // test blocks on each with a timeout.
        val scope = CoroutineScope(Dispatchers.Default)
        val monitor = TrackerActiveMonitor(
            TrackerHttpAdapterImpl(retrofit), manager, null, LifeCycleMonitorImpl(TestServerClock()), scope
        )
        val resolver = TrackingNotReadyResolver(
            TrackerHttpAdapterImpl(retrofit),
            EventsHttpAdapterImpl(retrofit, TestServerClock()),
            monitor, scope
        )

        val resolutions = resolver.resolveNotReadyReasons(EnumSet.of(NotReadyReason.TRACKING_ELSEWHERE, NotReadyReason.CONNECTIVITY))
        // Only TRACKING_ELSEWHERE yields a resolution; CONNECTIVITY yields none.
        assertEquals(1, resolutions.size)
        val closed = CompletableFuture<Boolean>()
        // The resolution reports its outcome as a Boolean through the callback.
        resolutions.single().invoke { closed.complete(it) }

        assertTrue(closed.get(10, TimeUnit.SECONDS))
        assertTrue(posted.get().contains("\"type\":\"closed\""))
        assertEquals(3, manager.state().value)
    }
}
