/*
 * Checks the LATEST_ITINERARY app-data part against a stub server and a device placed in the
 * metro. keepAndLoad stores an itinerary through the LATEST_ITINERARY_CONTROLLER part and then
 * reads the LATEST_ITINERARY part on a worker thread. When the line id is in the stub data, the
 * loaded item keeps its creation time and its transit leg resolves to the line and named stops.
 * When the line is unknown, no item is returned.
 */
package app.data

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.result.LatestItineraryResult
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.database.DbEntityRef
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.TransitLineLeg
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.transit.TransitStop
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.tripplanner.TripPlannerTime
import com.cytadex.util.time.Time
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import latest.LatestItineraryController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/** The Application's LATEST_ITINERARY part reads back what the latest itinerary controller keeps, its line and stops from the metro. */
@RunWith(AndroidJUnit4::class)
class LatestItineraryLoaderTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    private fun ride(lineId: Int): Itinerary {
        // LatLonE6 holds degrees times one million, so 18_401_000 is 18.401 degrees.
        val here = LocationDescriptor.fromLatLon(LatLonE6(18_401_000, -66_032_000))
        val there = LocationDescriptor.fromLatLon(LatLonE6(18_419_000, -66_068_000))
        // Stop refs carry only server ids 101 and 104, with no entity, so the loaded stops can
        // only come from the metro data.
        val stops = listOf(101, 104).map { DbEntityRef<TransitStop>(ServerId(it), null) }
        // A one-minute walk is followed by a ride from 60 s to 600 s. Only the transit leg at
        // index 1 is checked after loading.
        return Itinerary("ride$lineId", listOf(
            WalkLeg(Time(0, false), Time(60_000, false), here, here, emptyList(), EXPLICIT),
            TransitLineLeg(Time(60_000, false), Time(600_000, false), here, there, DbEntityRef(ServerId(lineId), null), stops, null)))
    }

    /** Keeps the itinerary through the controller, then loads the part, off the main thread as the app does. */
    private fun keepAndLoad(itinerary: Itinerary): LatestItineraryResult {
        val manager: AppDataManager = app.appDataManager
        val executor = Executors.newSingleThreadExecutor()
        // The executor is shut down in finally, so its thread ends even when the part load throws.
        try {
            return executor.submit<LatestItineraryResult> {
                manager.getPart<LatestItineraryController>("LATEST_ITINERARY_CONTROLLER")
                    .set(LatestItineraryItem(7L, TripPlannerTime(TripPlannerTime.Type.DEPART, 0L), itinerary))
                manager.getPart("LATEST_ITINERARY")
            }.get()
        } finally {
            executor.shutdown()
        }
    }

    @Test
    fun theLatestItineraryComesBackWithItsLineAndStopsFromTheMetro() {
        TestDevice.locateInMetro(app)
        // The stub server serves files from stubs/server/data, and use closes it when the block
        // ends.
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val item = keepAndLoad(ride(311)).item!!
            assertEquals(7L, item.creationTime)
            val leg = item.itinerary.legs[1] as TransitLineLeg
            assertEquals(ServerId(311), leg.line.get()!!.serverId)
            // Names resolved from the stub data for stops 101 and 104, in leg order.
            assertEquals(listOf("Hato Rey", "Miramar"), leg.stops.map { it.get()!!.name })
        }
    }

    @Test
    fun anItineraryOnALineTheMetroNoLongerHoldsLeavesNoItem() {
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            assertNull(keepAndLoad(ride(999)).item)
        }
    }
}
