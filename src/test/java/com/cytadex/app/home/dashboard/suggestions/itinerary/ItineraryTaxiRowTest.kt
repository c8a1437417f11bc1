package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.SuggestionsSectionFragment
import com.cytadex.app.taxi.providers.TaxiAppInfo
import com.cytadex.app.taxi.providers.TaxiDashboardConfig
import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.app.taxi.providers.TaxiVisibility
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.routes.FavoriteCoordinateRoute
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import dagger.hilt.EntryPoints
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
 * An itinerary card whose trip is within the configuration's TAXI_SUGGESTION_MAX_DISTANCE (the stub
 * metro sets 10 km) shows the metro's dashboard taxi provider under the itinerary, and the row orders
 * the ride from the provider's app, here its download link as the app is not installed.
 */
@RunWith(AndroidJUnit4::class)
class ItineraryTaxiRowTest {

    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
    }

    @Test
    fun anItineraryCardOffersTheDashboardTaxiProviderForItsTrip() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val cab = TaxiProvider(ServerId(1), "cab", "Cab", null, null,
                TaxiAppInfo("com.example.cab", "cab://order", null, "https://cab.example/get"),
                TaxiDashboardConfig("TAXI", "Cab One", null, TaxiVisibility.ALWAYS, null, null))
            app.appDataManager.addPart("TAXI_PROVIDERS_MANAGER", object : AppDataPart<TaxiProvidersManager>() {
                override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) = TaxiProvidersManager(listOf(cab))
            })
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

            ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
            val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            val dashboard = activity.supportFragmentManager.findFragmentById(R.id.home_content)!!
            val section = dashboard.childFragmentManager.fragments.filterIsInstance<SuggestionsSectionFragment>().single()
            fun taxiRow() = section.childFragmentManager.fragments.filterIsInstance<FavoriteRouteItinerarySuggestionFragment>()
                .firstNotNullOfOrNull { card -> card.view?.findViewById<View>(R.id.taxi_view)?.takeIf { it.visibility == View.VISIBLE } }
            waitFor { taxiRow() != null }

            val row = taxiRow()!!
            assertEquals(View.VISIBLE, (row.parent as View).findViewById<View>(R.id.taxi_divider)!!.visibility)
            row.performClick()
            assertEquals("https://cab.example/get", shadowOf(activity).nextStartedActivity.dataString)
        }
    }
}
