/*
 * Tests TrackingExtentResolver against an in-process HTTP server that serves a community's
 * tracking parameters and a square polygon extent. A first resolver downloads the extent into a
 * CommunityExtentStore. Each later resolver is new but shares that store. The test checks that a
 * second fetch does not GET the extent again, and that the stored polygon still resolves when the
 * server answers 503. The handlers and the test share two pieces of state: the `up` flag and the
 * `extentRequests` counter.
 */
package com.zalririx.sdk.internal

import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The community's tracking extent comes from the server and is kept on the device for when the server can't be reached. */
@RunWith(RobolectricTestRunner::class)
class TrackingExtentResolverTest {

    /**
     * Port 0 lets the system pick a free port, and a backlog of 0 asks for the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var up = true
    /**
     * Only GETs on a context that sends Last-Modified are counted, which here means the extent
     * endpoint. HEAD checks and parameter requests are not counted.
     */
    private var extentRequests = 0

    @After
    fun stop() = server.stop(0)

    private fun answer(path: String, reply: String, lastModified: String? = null) = server.createContext(path) { exchange ->
        val bytes = if (exchange.requestMethod == "HEAD") ByteArray(0) else reply.toByteArray()
        lastModified?.let { exchange.responseHeaders.add("Last-Modified", it) }
        if (exchange.requestMethod == "GET" && lastModified != null) extentRequests++
        exchange.sendResponseHeaders(if (up) 200 else 503, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun contains(area: Area, longitude: Double, latitude: Double) =
        area.contains(GeoJsonMapper.toGeoPosition(GeoJsonPoint.create(longitude, latitude)))

    @Test
    fun theExtentIsDownloadedOnceAndReadFromTheDeviceWhenTheServerIsDown() = runBlocking {
        answer("/v2/communities/zvv/trackingParameters", """{"hasExtent":true}""")
        answer(
            "/v2/communities/zvv/extent",
            """{"type":"FeatureCollection","features":[{"type":"Feature","geometry":{"type":"Polygon",
               "coordinates":[[[8.5,47.3],[8.6,47.3],[8.6,47.4],[8.5,47.4],[8.5,47.3]]]}}]}""",
            lastModified = "Thu, 01 Jan 2026 00:00:00 GMT"
        )
        val retrofit = startRetrofit(server)
        val store = CommunityExtentStore(ApplicationProvider.getApplicationContext())
        val zvv = CommunityId.create("zvv")
        // Each call builds a fresh resolver over the same store, so a later resolver can learn the
        // extent only from the device copy or from the server.
        fun resolver() = TrackingExtentResolver(CommunityHttpAdapterImpl(retrofit), store)

        val first = resolver()
        assertTrue(first.updateCommunity(zvv))
        val area = first.fetchCommunity(zvv)!!
        // The point (8.55, 47.35) lies inside the square from 8.5 to 8.6 by 47.3 to 47.4. The
        // point at longitude 9.0 lies east of it.
        assertTrue(contains(area, 8.55, 47.35))
        assertFalse(contains(area, 9.0, 47.35))

        // the copy on the device is newer than the server's extent: it is not downloaded again
        resolver().fetchCommunity(zvv)
        // The count is still 1, so only the first resolver's GET reached the extent endpoint.
        assertEquals(1, extentRequests)

        up = false
        val offline = resolver()
        // With every endpoint answering 503, updateCommunity still reports true and the area comes
        // from the stored copy.
        assertTrue(offline.updateCommunity(zvv))
        assertTrue(contains(offline.fetchCommunity(zvv)!!, 8.55, 47.35))
    }
}
