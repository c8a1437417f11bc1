package com.cytadex.app.compare

import android.content.Context
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.commons.appdata.AppDataManager
import com.cytadex.commons.appdata.AppDataPart
import com.cytadex.feature.tripplan.model.TripPlanResultItem.SectionHeaderResultItem
import com.cytadex.feature.tripplan.planATrip
import com.cytadex.feature.tripplan.prepareTripPlanner
import com.cytadex.itinerary.model.Itinerary
import com.sanjuan.redtulum.R
import config.AppConfiguration
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * A planned section shows its compare button while the configuration makes the feature available; the button opens the
 * section's itineraries on the compare screen's map.
 */
@RunWith(AndroidJUnit4::class)
class ItineraryCompareOnMapActivityTest {

    @Before
    fun prepare() = prepareTripPlanner()

    /** The server's configuration, with the compare-on-map feature flag set to [flag]. */
    private fun compareOnMap(flag: String) {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        val server = app.appDataManager.dataParts.getValue("CONFIGURATION")
        app.appDataManager.addPart("CONFIGURATION", object : AppDataPart<AppConfiguration>() {
            override fun getRequiredParts(context: Context) = server.getRequiredParts(context)
            override fun loadPart(context: Context, appDataManager: AppDataManager, partId: String): AppConfiguration {
                val loaded = server.loadPart(context, appDataManager, partId)
                @Suppress("UNCHECKED_CAST")
                val properties = AppConfiguration::class.java.getDeclaredField("properties").apply { isAccessible = true }.get(loaded) as Map<String, String>
                return AppConfiguration(properties + ("IS_COMPARE_ON_MAP_FEATURE_SUPPORTED" to flag))
            }
        })
    }

    @Test
    fun theSectionsCompareActionShowsItsItinerariesOnTheMap() {
        compareOnMap("ON")
        planATrip { trip ->
            val label = trip.app.getString(R.string.compare_on_map)
            val button = { trip.root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) } }
            repeat(100) { if (button() == null) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) } }
            assertNotNull(button())
            // The section's button hands the screen its decoded itineraries.
            val itineraries = trip.results.items.filterIsInstance<SectionHeaderResultItem>().first().oldItineraryList!!.map { it as Itinerary }
            button()!!.config[SemanticsActions.OnClick].action!!()

            // The screen's started intents hold the location search's too.
            val started = generateSequence { shadowOf(trip.activity).nextStartedActivity }
                .first { it.component!!.className == ItineraryCompareOnMapActivity::class.java.name }
            val screen = Robolectric.buildActivity(ItineraryCompareOnMapActivity::class.java, started).setup().get()
            // The screen is ready once its app data parts are loaded.
            repeat(300) { if (screen.adapter.itineraries.isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } }
            // One card a planned itinerary; the first is selected on the map, under its destination.
            assertEquals(itineraries.map { it.id }, screen.adapter.itineraries.map { it.id })
            assertEquals(itineraries.first().id, screen.mapController.selectedItinerary!!.id)
            assertEquals(itineraries.first().lastLeg.destination.title, screen.destinationHeader.text.toString())
        }
    }

    @Test
    fun aSubscriptionFeatureWithoutItsPackageShowsNoCompareButton() {
        // The app has no compare-on-map package to check, so the gate keeps the feature off.
        compareOnMap("SUBSCRIPTION")
        planATrip { trip ->
            val label = trip.app.getString(R.string.compare_on_map)
            assertNull(trip.results.items.filterIsInstance<SectionHeaderResultItem>().first().compareOnMapFeatureGate)
            assertTrue(trip.root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
                .none { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().contains(label) })
        }
    }
}
