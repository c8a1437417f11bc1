package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/**
 * A favourite route whose destination is within the metro's suggestion distance becomes a card of the
 * dashboard's suggestions section, and the card shows the itinerary that the server plans for it.
 */
@RunWith(AndroidJUnit4::class)
class FavoriteRouteSuggestionCardTest {

    @Test
    fun aFavoriteRouteCardShowsTheItineraryOfItsRoute() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            addFavoriteRouteToTheBeach(app)
            val section = shownSuggestionsSection()
            // The card searches its route once it shows.
            waitUntil { section.shownCard<FavoriteRouteItinerarySuggestionFragment>() != null }
            // The stop near the device follows, as the last provider's card.
            assertEquals(listOf("suggestion_favorite_route", "suggestion_nearby_station"), section.adapter.items.map { it.source })
            val card = section.shownCard<FavoriteRouteItinerarySuggestionFragment>()!!

            // The card is titled as a favourite route, labelled with the destination's name, and shows the planned trip.
            val view = card.requireView()
            assertEquals(app.getString(R.string.smart_component_favorite_route), view.findViewById<TextView>(R.id.title)!!.text.toString())
            assertEquals("Beach", view.findViewById<TextView>(R.id.pin_label)!!.text.toString())
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.favorite_icon)!!.visibility)
            assertEquals(View.GONE, view.findViewById<View>(R.id.error_view)!!.visibility)
            // The ride ends at the stop nearest the destination.
            val stops = card.itinerary.legs.map { it.destination.name }
            assertTrue(stops.toString(), "Miramar" in stops)
        }
    }
}
