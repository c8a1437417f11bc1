/*
 * Checks that a favourite-route itinerary card on the dashboard offers a taxi row. The test
 * registers a TaxiProvidersManager app-data part holding one provider and stores the route to the
 * beach. It then shows the suggestions section and waits until some favourite-route card makes its
 * taxi row visible. Finally it checks the divider beside that row and what a click on the row
 * opens.
 */
package com.cytadex.app.home.dashboard.suggestions.itinerary

import android.content.Context
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.taxi.providers.TaxiAppInfo
import com.cytadex.app.taxi.providers.TaxiDashboardConfig
import com.cytadex.app.taxi.providers.TaxiProvider
import com.cytadex.app.taxi.providers.TaxiProvidersManager
import com.cytadex.app.taxi.providers.TaxiVisibility
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * An itinerary card whose trip is within the configuration's TAXI_SUGGESTION_MAX_DISTANCE (the stub
 * metro sets 10 km) shows the metro's dashboard taxi provider under the itinerary, and the row orders
 * the ride from the provider's app, here its download link as the app is not installed.
 */
@RunWith(AndroidJUnit4::class)
class ItineraryTaxiRowTest {

    @Test
    fun anItineraryCardOffersTheDashboardTaxiProviderForItsTrip() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The provider's app info carries a package name, an order deep link and a download
            // link; its dashboard config is set to TaxiVisibility.ALWAYS.
            val cab = TaxiProvider(ServerId(1), "cab", "Cab", null, null,
                TaxiAppInfo("com.example.cab", "cab://order", null, "https://cab.example/get"),
                TaxiDashboardConfig("TAXI", "Cab One", null, TaxiVisibility.ALWAYS, null, null))
            // The part is registered before the section is shown, so the cards find this
            // one-provider manager.
            app.appDataManager.addPart("TAXI_PROVIDERS_MANAGER", object : AppDataPart<TaxiProvidersManager>() {
                override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String) = TaxiProvidersManager(listOf(cab))
            })
            addFavoriteRouteToTheBeach(app)
            val section = shownSuggestionsSection()
            // Looks through every favourite-route card and returns the first visible taxi row, or
            // null while no card shows one yet.
            fun taxiRow() = section.childFragmentManager.fragments.filterIsInstance<FavoriteRouteItinerarySuggestionFragment>()
                .firstNotNullOfOrNull { card -> card.view?.findViewById<View>(R.id.taxi_view)?.takeIf { it.visibility == View.VISIBLE } }
            waitUntil { taxiRow() != null }

            val row = taxiRow()!!
            // The divider sits in the same parent as the row and must be shown along with it.
            assertEquals(View.VISIBLE, (row.parent as View).findViewById<View>(R.id.taxi_divider)!!.visibility)
            row.performClick()
            // The package is not installed under Robolectric, so the click opens the download link
            // rather than the order link.
            assertEquals("https://cab.example/get", shadowOf(section.requireActivity()).nextStartedActivity.dataString)
        }
    }
}
