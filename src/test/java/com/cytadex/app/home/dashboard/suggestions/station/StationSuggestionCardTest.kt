/*
 * Marks two stops as favourites, waits until the favourites provider holds both, and has the stop
 * card provider choose between them. It runs first with an empty buffer, then with a buffer that
 * already holds the first card's suggestions. The first card's fragment is then hosted in a home
 * activity, where its title, favourite icon and tap are checked. Configuration and account are
 * loaded on a worker thread before any favourite is added, since the favourites provider comes
 * from the loaded account manager.
 */
package com.cytadex.app.home.dashboard.suggestions.station

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * Of the user's favourite stops, the one nearest the device, and not suggested by an earlier card,
 * becomes the stop card, which names the stop and opens its details when tapped.
 */
@RunWith(AndroidJUnit4::class)
class StationSuggestionCardTest {

    @Test
    fun theNearestFavoriteStopCardOpensTheStop() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val favorites = Executors.newSingleThreadExecutor().let { executor ->
                executor.submit<UserAccountManager> {
                    app.appDataManager.getPart<Any>("CONFIGURATION")
                    app.appDataManager.getPart("USER_ACCOUNT")
                }.get().also { executor.shutdown() }.favoritesProvider
            }
            // The user keeps Miramar, 4 km from the device, and Santurce, 1.5 km from it (Hato Rey), as favourite stops.
            favorites.addFavoriteStop(ServerId(104), FavoriteSource.MANUAL)
            favorites.addFavoriteStop(ServerId(102), FavoriteSource.MANUAL)
            val end = System.currentTimeMillis() + 30000
            // The loop idles the main looper every 10 ms for up to 30 seconds until both adds show
            // up. On timeout it falls through, and the set check below fails.
            while (favorites.favoriteStops.size < 2 && System.currentTimeMillis() < end) {
                shadowOf(android.os.Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(setOf(ServerId(104), ServerId(102)), favorites.favoriteStops.map { it.value }.toSet())

            // With an empty buffer the nearer favourite wins, so Santurce at 1.5 km is chosen over
            // Miramar at 4 km.
            val card = runBlocking { StationSuggestionProvider().load(app, SuggestionCardsBuffer()) }
            assertEquals("suggestion_station", card.key)
            val fragment = card.suggestions.single().createFragment(0) as StopSuggestionFragment
            assertEquals("Santurce", fragment.requireStop().name)
            // A stop that an earlier card suggests is left out.
            val next = runBlocking { StationSuggestionProvider().load(app, SuggestionCardsBuffer().apply { addCards(card.suggestions) }) }
            // With Santurce taken, Miramar is the only favourite left, which single() requires.
            assertEquals("Miramar", (next.suggestions.single().createFragment(1) as StopSuggestionFragment).requireStop().name)

            // The library's view model factory keeps the application of the test that first asked for it.
            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            // commitNow attaches the fragment at once, so requireView below does not throw.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            val view = fragment.requireView()
            assertEquals("Santurce", view.findViewById<TextView>(R.id.title)!!.text.toString())
            // The favourite icon must be visible on this card.
            assertEquals(View.VISIBLE, view.findViewById<View>(R.id.favorite_icon)!!.visibility)

            view.performClick()
            // Robolectric records the started intent, which must target the stop details screen
            // with Santurce's id, 102.
            val started: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(StopDetailActivity::class.java.name, started.component!!.className)
            assertEquals(ServerId(102), started.getParcelableExtra<ServerId>("stopId"))
        }
    }
}
