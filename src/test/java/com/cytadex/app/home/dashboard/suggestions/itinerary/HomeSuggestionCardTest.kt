/*
 * Checks the home provider of the dashboard's suggestions against a stub server. With the device
 * in the metro and a saved home 4 km away, the section shows a frequent-itinerary card for home
 * ahead of the nearby-stop card, and its planned trip reaches Miramar. A second test calls
 * HomeSuggestionCardsProvider directly. It shows that a location fix far outside the metro yields
 * an empty card even though the home is far enough, and that moving the device back yields one
 * suggestion. Both tests save the home through the Hilt favourites repository and wait for the
 * loaded favourites to show it before going on.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.sanjuan.redtulum.R
import dagger.hilt.EntryPoints
import java.io.File
import kotlinx.coroutines.runBlocking
import android.location.Location
import android.location.LocationManager
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * A home farther from the device than the metro's home suggestion score becomes a card of the
 * dashboard's suggestions section, which shows the itinerary that the server plans from the device to it.
 */
@RunWith(AndroidJUnit4::class)
class HomeSuggestionCardTest {

    @Test
    fun aFarHomeCardShowsTheItineraryToIt() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // This object is taken before the home is written, and the wait below watches its
            // primaryLocation.
            val favorites = loadedFavorites(app)
            // Home in Miramar, 4 km from the device (Hato Rey).
            runBlocking {
                EntryPoints.get(app, FavoritesRepositories::class.java).locations().setFavoriteHomeLocation("1",
                    FavoriteLocationEntity(1_000L, LatLonE6(18_419_000, -66_068_000), listOf("Miramar"), FavoriteSource.MANUAL, null, null))
            }
            waitUntil { favorites.primaryLocation != null }

            val section = shownSuggestionsSection()
            // The card must be shown before its view and its itinerary can be read.
            waitUntil { section.shownCard<FrequentItinerarySuggestionFragment>() != null }
            // The stop near the device follows, as the last provider's card.
            assertEquals(listOf("suggestion_home", "suggestion_nearby_station"), section.adapter.items.map { it.source })
            val view = section.shownCard<FrequentItinerarySuggestionFragment>()!!.requireView()

            assertEquals(app.getString(R.string.smart_component_frequent_destination), view.findViewById<TextView>(R.id.title)!!.text.toString())
            // The pin label comes from the dashboard's home string, not from the saved text
            // Miramar.
            assertEquals(app.getString(R.string.dashboard_favorites_home), view.findViewById<TextView>(R.id.pin_label)!!.text.toString())
            assertEquals(View.GONE, view.findViewById<View>(R.id.search_button)!!.visibility)
            val stops = section.shownCard<FrequentItinerarySuggestionFragment>()!!.itinerary.legs.map { it.destination.name }
            // assertTrue uses the leg destinations as its message, so a failure shows which stops
            // the plan reached.
            assertTrue(stops.toString(), "Miramar" in stops)
        }
    }

    @Test
    fun aFixOutsideTheMetroSuggestsNoHome() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val favorites = loadedFavorites(app)
            runBlocking {
                EntryPoints.get(app, FavoritesRepositories::class.java).locations().setFavoriteHomeLocation("1",
                    FavoriteLocationEntity(1_000L, LatLonE6(18_419_000, -66_068_000), listOf("Miramar"), FavoriteSource.MANUAL, null, null))
            }
            waitUntil { favorites.primaryLocation != null }

            // A jammed fix far away from the metro: the home is far enough, but the fix can't be trusted.
            val away = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.04; longitude = 31.24; time = System.currentTimeMillis() }
            // The shadow LocationManager is given this fix, so the provider called below sees the
            // device outside the metro.
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(away)
            // A fresh provider and an empty SuggestionCardsBuffer mean no earlier card affects the
            // result, which comes back empty with no suggestions.
            val card = runBlocking { HomeSuggestionCardsProvider().load(app, SuggestionCardsBuffer()) }
            assertTrue(card.isEmpty)
            assertEquals(emptyList<Any>(), card.suggestions)

            // With the same stored home, only the device's position changes, and the empty result
            // becomes exactly one suggestion.
            TestDevice.locateInMetro(app)
            assertEquals(1, runBlocking { HomeSuggestionCardsProvider().load(app, SuggestionCardsBuffer()) }.suggestions.size)
        }
    }
}
