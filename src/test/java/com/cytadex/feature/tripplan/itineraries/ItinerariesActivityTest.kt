/*
 * Plans a trip and sends a ShowMore event through the trip activity's navigator. It checks that
 * the event starts ItinerariesActivity, then runs that activity to find the section's title and
 * the same itinerary row the results screen showed. The test builds on planATrip and on the search
 * the history saved, so it needs prepareTripPlanner to clear what an earlier test left behind.
 */
package com.cytadex.feature.tripplan.itineraries

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.tripplan.full.TripPlanSection
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.history.savedSearch
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem.ItineraryResultItem
import com.cytadex.feature.tripplan.planATrip
import com.cytadex.feature.tripplan.prepareTripPlanner
import com.cytadex.feature.tripplan.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tripplan.actions.TripPlanContentUiEvent

/** A section's "show more" opens its itineraries on their own screen under the title it gives, as the results show them. */
@RunWith(AndroidJUnit4::class)
class ItinerariesActivityTest {

    @Before
    fun dropWhatAnEarlierTestLeft() = prepareTripPlanner()

    @Test
    fun aSectionsItinerariesShowUnderItsTitle() = planATrip { trip ->
        val itineraries = trip.results.items.filterIsInstance<ItineraryResultItem>().map { it.itineraryId }
        // The action carries the id of every itinerary in the results and the config of the saved
        // search, which is what lets the new screen rebuild the same rows.
        val showMore = TripPlanActionData.ShowMore("routes", TripPlanSection.SectionType.SUGGESTED_ROUTES, trip.results.id,
            "All the routes", savedSearch(trip).tripPlanConfig, itineraries)
        trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(showMore))
        // Handling the event starts another activity rather than changing this one, so the intent
        // is read back from the shadow's started activities.
        val intent = shadowOf(trip.activity).nextStartedActivity
        assertEquals(ItinerariesActivity::class.java.name, intent.component!!.className)
        // The started intent goes to a fresh controller, as the system would do, so the screen
        // builds itself only from the extras that the intent carries.
        val controller = Robolectric.buildActivity(ItinerariesActivity::class.java, intent).setup()
        val root = composeRoot(controller.get())!!
        waitFor(root, "All the routes")
        // The itinerary's row as the results show it: its stand-in line's stop nearest the destination.
        waitFor(root, trip.root.texts().first { "Miramar" in it })
        controller.pause().stop().destroy()
    }
}
