package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Looper
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.dashboard.suggestions.SuggestionsSectionFragment
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.full.TripPlanConfig
import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.data.tripplan.model.TripPlanLocation
import com.cytadex.data.tripplan.model.TripPlanRequestParams
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.data.tripplan.preferences.TripPlanRouteType
import com.cytadex.data.tripplan.preferences.TripPlanTransportType
import com.cytadex.feature.tripplan.history.startHome
import com.cytadex.feature.tripplan.history.tripPlanHistory
import com.cytadex.feature.tripplan.history.withUserAndConfiguration
import com.sanjuan.redtulum.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * A trip plan search for "now" made yesterday at this time of day becomes a card of the dashboard's
 * suggestions section; being on another day of the week, only the unmatched provider suggests it.
 */
@RunWith(AndroidJUnit4::class)
class RecentSearchSuggestionCardTest {

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    private fun place(latLon: LatLonE6, name: String) =
        TripPlanLocation(latLon, LocationSourceType.EXTERNAL, LocationType.COORDINATE, null, name)

    @Test
    fun yesterdaysSearchShowsAsACard() = withUserAndConfiguration { app ->
        val params = TripPlanRequestParams(
            TripPlanRequestParams.Locations(place(LatLonE6.fromLatLon(18.40, -66.03), "Hato Rey"), place(LatLonE6(18_419_000, -66_068_000), "Miramar"), emptyList()),
            TripPlanTime(null, TripPlanTime.Type.DEPART, false), TripPlanRouteType.FASTEST, setOf(TripPlanTransportType.BUS), null)
        val yesterday = UtcTime(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1))
        runBlocking { tripPlanHistory(app).save(HistoryTripPlan("search-1", yesterday, params, TripPlanConfig(emptyList()))) }

        val activity = startHome().get()
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
        val section = dashboard.childFragmentManager.fragments.filterIsInstance<SuggestionsSectionFragment>().single()
        fun shownCard() = section.childFragmentManager.fragments.filterIsInstance<FrequentItinerarySuggestionFragment>()
            .singleOrNull { it.view != null && runCatching { it.itinerary }.isSuccess }
        waitFor { shownCard() != null }
        assertEquals(listOf("suggestion_recent_trip", "suggestion_nearby_station"), section.adapter.items.map { it.source })
        val view = shownCard()!!.requireView()
        assertEquals(app.getString(R.string.smart_component_frequent_destination), view.findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("Miramar", view.findViewById<TextView>(R.id.pin_label)!!.text.toString())
        val stops = shownCard()!!.itinerary.legs.map { it.destination.name }
        assertTrue(stops.toString(), "Miramar" in stops)
    }
}
