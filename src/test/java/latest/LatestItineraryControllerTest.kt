/*
 * Checks that LatestItineraryController persists what it is given through ItineraryHistoryCache.
 * After two sets for the same ServerId, a fresh cache reads back only the later item. That item
 * keeps its creation time and its trip planner time.
 */
package latest

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.history.ItineraryHistoryCache
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.tripplanner.TripPlannerTime
import com.cytadex.util.time.Time
import modules.ModuleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LatestItineraryControllerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * The itinerary is one 300 000 ms walk between two fixed points. Only the id, the creation
     * time and ARRIVE at 5 000 are checked.
     */
    private fun item(id: String, creationTime: Long): LatestItineraryItem {
        val home = LocationDescriptor.fromLatLon(LatLonE6(32_070_000, 34_780_000))
        val market = LocationDescriptor.fromLatLon(LatLonE6(32_080_000, 34_780_000))
        val walk = WalkLeg(Time(0, false), Time(300_000, false), home, market, emptyList(), EXPLICIT)
        return LatestItineraryItem(creationTime, TripPlannerTime(TripPlannerTime.Type.ARRIVE, 5_000L), Itinerary(id, listOf(walk)))
    }

    @Test
    fun theLatestItinerarySetIsTheOneTheHistoryReadsBackAfterARestart() {
        // ServerId 5 scopes the stored history; the read below must use the same id.
        val controller = LatestItineraryController(context, ItineraryHistoryCache(ModuleRegistry()), ServerId(5))
        controller.set(item("first", 1L))
        // The second set replaces the first, so exactly one item remains.
        controller.set(item("second", 2L))

        // A new cache over a new ModuleRegistry, so the result comes from stored data and not from
        // the controller's cache object.
        val stored = ItineraryHistoryCache(ModuleRegistry()).getItineraryHistory(context, ServerId(5)).items
        assertEquals(listOf("second"), stored.map { it.itinerary.id })
        assertEquals(2L, stored.single().creationTime)
        assertEquals(TripPlannerTime.Type.ARRIVE to 5_000L, stored.single().time.let { it.type to it.time })
    }
}
