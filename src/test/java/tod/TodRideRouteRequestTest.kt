package tod

import android.location.Location
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.request.ServerException
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer
import tod.model.TodRouteStop

@RunWith(AndroidJUnit4::class)
class TodRideRouteRequestTest {

    @Test
    fun aBookedRidesRouteRunsThroughItsStopsWithAGeofenceEveryTwentyMeters() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        val vehicle = Location("test").apply { latitude = 18.466; longitude = -66.105 }
        val stops = listOf(
            TodRouteStop("pickup", 1, LatLonE6.fromDegrees(18.4675, -66.1035), "Pickup", null, 0L, 0),
            TodRouteStop("dropoff", 2, LatLonE6.fromDegrees(18.4690, -66.1000), "Drop-off", null, 0L, 0),
        )
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val shape = TodRideRouteRequest(RequestContext(app, null, null), "7001", vehicle, stops).execute().navigableShape

            // One leg to each stop: from the vehicle to the pickup, then on to the drop-off.
            assertEquals(listOf(null, "pickup"), shape.shapeStops.map { it.currentStop?.id })
            assertEquals(listOf("pickup", "dropoff"), shape.shapeStops.map { it.nextStop?.id })
            assertEquals(listOf("pickup", "dropoff"), shape.routeStops.map { it.id })
            for ((index, leg) in shape.shapeStops.withIndex()) {
                // Each stop sits at the end of its leg, and the leg's points are at most 20 m apart.
                assertTrue(leg.path.points.last().distanceTo(stops[index].location) < 2f)
                assertEquals(leg.path.points.last(), shape.routeStops[index].location)
                assertTrue(leg.path.points.size > 2)
                leg.path.points.zipWithNext().forEach { (a, b) -> assertTrue(a.distanceTo(b) <= 20.5f) }
            }
            // A geofence around every point of the shape, keyed by its leg and point.
            val points = shape.shapeStops.flatMapIndexed { leg, stop -> stop.path.points.indices.map { leg to it } }
            assertEquals(points, shape.geofences.map { it.pathIndex to it.pointIndex })
            assertEquals(shape.shapeStops[1].path.getPoint(3), shape.geofences[shape.shapeStops[0].path.points.size + 3].geofence.center)
            assertNull(shape.snapshotId)

            // A ride that is not booked has no route.
            assertThrows(ServerException::class.java) {
                TodRideRouteRequest(RequestContext(app, null, null), "7002", vehicle, stops).execute()
            }
        }
    }
}
