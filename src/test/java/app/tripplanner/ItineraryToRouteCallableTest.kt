/*
 * Converts a two-leg itinerary, a walk followed by a bus ride, into a trip planner route. It then
 * checks the route's id, its two ends and the order of the steps between them.
 */
package app.tripplanner

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.database.DbEntityRef
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.TransitLineLeg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitAgency
import com.cytadex.transit.TransitLine
import com.cytadex.transit.TransitLineGroup
import com.cytadex.transit.TransitType
import com.cytadex.tripplanner.TripPlannerIntermediateLocation
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.IMPLICIT
import com.cytadex.tripplanner.TripPlannerIntermediateRoute
import com.cytadex.tripplanner.TripPlannerTransportType
import com.cytadex.util.time.Time
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ItineraryToRouteCallableTest {

    /**
     * The places differ only in latitude, given in millionths of a degree, so each of the three is
     * distinct.
     */
    private fun place(lat: Int) = LocationDescriptor.fromLatLon(LatLonE6(lat, 34_780_000))

    @Test
    fun anItineraryBecomesARouteOfItsChosenStopsAndTheTransportOfEachRide() {
        val buses = TransitType(ServerId(3), "Bus", TransitType.VehicleType.BUS, TransitType.ViewType.DEFAULT)
        val agency = TransitAgency(ServerId(4), "City buses", DbEntityRef(buses.serverId, buses), null)
        // The line is put in a group of the bus agency, which is the only link from the ride to a
        // bus transit type.
        val line = TransitLine(ServerId(7)).also { TransitLineGroup(ServerId(70), 0, DbEntityRef(agency.serverId, agency), listOf(it)) }
        val (home, market, harbour) = listOf(place(32_070_000), place(32_080_000), place(32_090_000))
        // The walk runs from home to the market with an EXPLICIT type; the ride then runs from the
        // market to the harbour.
        val walk = WalkLeg(Time(0, false), Time(300_000, false), home, market, emptyList(), EXPLICIT)
        val ride = TransitLineLeg(Time(400_000, false), Time(900_000, false), market, harbour,
            DbEntityRef(line.serverId, line), emptyList(), null)

        val route = ItineraryToRouteCallable(Itinerary("itinerary-2", listOf(walk, ride))).call()

        assertEquals("itinerary-2", route.id)
        // The origin is the first leg's start and the destination the last leg's end, so the
        // market is neither.
        assertEquals(listOf(home, harbour), listOf(route.origin, route.destination))
        val steps = route.sequence.steps.map {
            // Each step is kept as a location with its type, or as a route's transport type; the
            // cast fails on any other kind of step.
            if (it is TripPlannerIntermediateLocation) it.location to it.type else (it as TripPlannerIntermediateRoute).transportType
        }
        // The walk's end at the market becomes an EXPLICIT location, taking the walk's type. The
        // ride then adds an IMPLICIT location at its start, its BUS transport and an IMPLICIT
        // location at its end. The walk itself adds no transport step.
        assertEquals(listOf(market to EXPLICIT, market to IMPLICIT, TripPlannerTransportType.BUS, harbour to IMPLICIT), steps)
    }
}
