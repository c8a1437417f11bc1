package com.cytadex.app.home.dashboard.suggestions.station

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.sanjuan.redtulum.R
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/**
 * The stop nearest the device, among the stops of the map tiles within the configuration's nearby
 * radius, becomes the nearby stop card, unless an earlier card already suggests it.
 */
@RunWith(AndroidJUnit4::class)
class NearbyStationSuggestionCardTest {

    @Test
    fun theNearestStopOfTheMapTilesIsSuggestedOnce() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // Hato Rey lies some 230 m from the device, within the stub metro's 500 m; Santurce (1.5 km) does not.
            val card = runBlocking { NearbyStationSuggestionProvider().load(app, SuggestionCardsBuffer()) }
            assertEquals("suggestion_nearby_station", card.key)
            val fragment = card.suggestions.single().createFragment(0) as StopSuggestionFragment
            assertEquals("Hato Rey", fragment.requireStop().name)
            assertTrue(card.relevance in 150f..300f)

            // A stop that an earlier card suggests is left out, and there is no other stop nearby.
            val next = runBlocking { NearbyStationSuggestionProvider().load(app, SuggestionCardsBuffer().apply { addCards(card.suggestions) }) }
            assertTrue(next.isEmpty)
            assertTrue(next.suggestions.isEmpty())
        }
    }
}
