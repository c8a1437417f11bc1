package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.history.itinerary.LatestItineraryItem
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.tripplanner.TripPlannerTime
import com.cytadex.util.time.Time
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import java.io.File
import java.util.concurrent.Executors
import latest.LatestItineraryController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/**
 * The itinerary that the latest itinerary controller keeps becomes the dashboard's latest route card,
 * which searches its route again and shows the itinerary that the server plans for it; its info button
 * explains the card.
 */
@RunWith(AndroidJUnit4::class)
class LatestRouteSuggestionCardTest {

    @Test
    fun theLatestItineraryCardShowsItsRouteSearchedAgain() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // From Hato Rey to Miramar, 4 km away, walked when it was planned.
            val origin = LocationDescriptor.fromLatLon(LatLonE6(18_401_000, -66_032_000)).apply { name = "Hato Rey" }
            val destination = LocationDescriptor.fromLatLon(LatLonE6(18_419_000, -66_068_000)).apply { name = "Beach" }
            val walk = WalkLeg(Time(0, false), Time(3_000_000, false), origin, destination, emptyList(), EXPLICIT)
            Executors.newSingleThreadExecutor().let { executor ->
                executor.submit {
                    app.appDataManager.getPart<LatestItineraryController>("LATEST_ITINERARY_CONTROLLER")
                        .set(LatestItineraryItem(1_000L, TripPlannerTime(TripPlannerTime.Type.DEPART, 0L), Itinerary("walk", listOf(walk))))
                }.get()
                executor.shutdown()
            }

            val section = shownSuggestionsSection()
            waitUntil { section.shownCard<LatestRouteItinerarySuggestionFragment>() != null }
            // The stop near the device follows, as the last provider's card.
            assertEquals(listOf("suggestion_latest_route", "suggestion_nearby_station"), section.adapter.items.map { it.source })
            val card = section.shownCard<LatestRouteItinerarySuggestionFragment>()!!

            val view = card.requireView()
            assertEquals(app.getString(R.string.smart_component_recently_viewed_trip), view.findViewById<TextView>(R.id.title)!!.text.toString())
            assertEquals("Beach", view.findViewById<TextView>(R.id.pin_label)!!.text.toString())
            assertEquals(View.GONE, view.findViewById<View>(R.id.error_view)!!.visibility)
            // The search plans a ride this time: it ends at the stop nearest the destination.
            val stops = card.itinerary.legs.map { it.destination.name }
            assertTrue(stops.toString(), "Miramar" in stops)

            // Its info button explains the card in a dialog.
            view.findViewById<View>(R.id.more_info_button)!!.performClick()
            val fragments = card.requireActivity().supportFragmentManager
            waitUntil { fragments.fragments.any { it is AlertDialogFactory } }
            val dialog = fragments.fragments.filterIsInstance<AlertDialogFactory>().single()
            assertEquals(app.getString(R.string.smart_component_recently_viewed_trip_title), dialog.requireArguments().getCharSequence("title").toString())
        }
    }
}
