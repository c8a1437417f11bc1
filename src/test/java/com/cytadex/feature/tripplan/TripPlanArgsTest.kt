/*
 * Checks how trip plan links become TripPlanArgs: an app link with destination coordinates, a name
 * and a date; a link whose date can't be read; and a geo link that carries only a query. It also
 * checks that the args come back unchanged after passing through an Intent extra.
 */
package com.cytadex.feature.tripplan

import android.content.Intent
import android.net.Uri
import com.cytadex.core.model.geo.LocationType
import com.cytadex.data.tripplan.model.TripPlanTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TripPlanArgsTest {

    @Test
    fun tripPlanLinkGivesArgsThatReachTheScreenIntact() {
        // The link names no origin, so the origin is expected to be the current location. The
        // latitude 32.5 is expected as 32_500_000, which is degrees times one million.
        val args = Uri.parse("app://tripplan?dest_lat=32.5&dest_lon=34.75&dest_name=Port&date=1700000000000")
            .toTripPlanArgs()

        assertEquals(LocationType.CURRENT, args.originLocation!!.type)
        assertEquals("Port", args.destinationLocation!!.name)
        assertEquals(32_500_000, args.destinationLocation!!.latLon!!.latitudeE6)
        assertEquals(TripPlanTime.Type.DEPART, args.time.type)
        assertEquals(1_700_000_000_000L, args.time.timeMillis)
        assertTrue(args.autoSearch)

        // Copying the Intent and reading the extra back as TripPlanArgs runs the args through
        // Parcelable, and the result must equal the parsed args.
        val sent = Intent().putExtra("trip_plan_args", args)
        val received = Intent(sent).getParcelableExtra<TripPlanArgs>("trip_plan_args")
        assertEquals(args, received)
    }

    @Test
    fun badDateFallsBackToLeavingNow() {
        // "soon" is not a number, so the time falls back to now; the link has no coordinates, and
        // auto_run=false turns off the automatic search.
        val args = Uri.parse("app://tripplan?dest_name=Port&date=soon&auto_run=false").toTripPlanArgs()

        assertTrue(args.time.isNow)
        assertNull(args.destinationLocation!!.latLon)
        assertFalse(args.autoSearch)
    }

    @Test
    fun geoQueryIsANamedPlaceWithoutCoordinates() {
        // The query is URL-decoded into the place name, and the 0,0 coordinates are expected to be
        // ignored.
        val args = Uri.parse("geo:0,0?q=Main%20St").geoToTripPlanArgs()

        assertEquals("Main St", args.destinationLocation!!.name)
        assertEquals(LocationType.POI, args.destinationLocation!!.type)
        assertNull(args.destinationLocation!!.latLon)
        assertFalse(args.autoSearch)
    }
}
