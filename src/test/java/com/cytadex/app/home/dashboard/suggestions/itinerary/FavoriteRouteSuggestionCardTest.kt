package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.SuggestionsSectionFragment
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.sanjuan.redtulum.R
import dagger.hilt.EntryPoints
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * A favourite route whose destination is within the metro's suggestion distance becomes a card of the
 * dashboard's suggestions section, and the card shows the itinerary that the server plans for it.
 */
@RunWith(AndroidJUnit4::class)
class FavoriteRouteSuggestionCardTest {

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    @Test
    fun aFavoriteRouteCardShowsTheItineraryOfItsRoute() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val favorites = Executors.newSingleThreadExecutor().let { executor ->
                executor.submit<UserAccountManager> {
                    app.appDataManager.getPart<Any>("CONFIGURATION")
                    app.appDataManager.getPart("USER_ACCOUNT")
                }.get().also { executor.shutdown() }.favoritesProvider
            }
            // From beside the device (Hato Rey) to Miramar, 4 km away.
            val origin = FavoriteCoordinateRoute(LatLonE6(18_401_000, -66_032_000), listOf("Hato Rey"))
            val destination = FavoriteCoordinateRoute(LatLonE6(18_419_000, -66_068_000), listOf("Beach"))
            runBlocking {
                EntryPoints.get(app, FavoritesRepositories::class.java).routes()
                    .addFavoriteRoute("1", FavoriteRoute("r1", UtcTime(1_000L), null, FavoriteSource.MANUAL, origin, destination, emptyList()))
            }
            waitFor { favorites.favoriteRoutes.isNotEmpty() }
            assertTrue(favorites.favoriteRoutes.isNotEmpty())

            // The library's view model factory keeps the application of the test that first asked for it.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
            val section = dashboard.childFragmentManager.fragments.filterIsInstance<SuggestionsSectionFragment>().single()
            // The section loads its providers when it shows; the card searches its route once it shows.
            fun shownCard() = section.childFragmentManager.fragments.filterIsInstance<FavoriteRouteItinerarySuggestionFragment>()
                .singleOrNull { it.view != null && runCatching { it.itinerary }.isSuccess }
            waitFor { shownCard() != null }
            // The stop near the device follows, as the last provider's card.
            assertEquals(listOf("suggestion_favorite_route", "suggestion_nearby_station"), section.adapter.items.map { it.source })
            val card = shownCard()!!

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
