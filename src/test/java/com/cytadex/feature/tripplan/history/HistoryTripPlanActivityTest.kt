package com.cytadex.feature.tripplan.history

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.feature.click
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.PlannedTrip
import com.cytadex.feature.tripplan.R
import com.cytadex.feature.tripplan.TripPlanActivity
import com.cytadex.feature.tripplan.TripPlanArgs
import com.cytadex.feature.tripplan.planATrip
import com.cytadex.feature.tripplan.prepareTripPlanner
import com.cytadex.feature.tripplan.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A finished search is kept in the trip plan history, whose screen shows the search's plan again and can search it again. */
@RunWith(AndroidJUnit4::class)
class HistoryTripPlanActivityTest {

    @Before
    fun dropWhatAnEarlierTestLeft() = prepareTripPlanner()

    @Test
    fun aSearchKeptInTheHistoryShowsItsPlanAgain() = planATrip { trip ->
        val saved = savedSearch(trip)
        assertEquals(trip.results.id, saved.id)
        val intent = Intent(trip.app, HistoryTripPlanActivity::class.java).putExtra("historyTripPlanId", saved.id)
        val controller = Robolectric.buildActivity(HistoryTripPlanActivity::class.java, intent).setup()
        val root = composeRoot(controller.get())!!
        waitFor(root, "Suggested routes")
        waitFor(root, trip.root.texts().first { "Miramar" in it })
        controller.pause().stop().destroy()
    }

    @Test
    fun searchAgainReplacesTheHistoryWithTheTripPlannerSearchingTheSameRoute() = planATrip { trip ->
        val intent = Intent(trip.app, HistoryTripPlanActivity::class.java).putExtra("historyTripPlanId", savedSearch(trip).id)
        val history = Robolectric.buildActivity(HistoryTripPlanActivity::class.java, intent).setup()
        val root = composeRoot(history.get())!!
        val searchAgain = trip.app.getString(R.string.tripplan_itinerary_search_again)
        waitFor(root, searchAgain)
        root.click(searchAgain)
        assertTrue(history.get().isFinishing)
        val next = shadowOf(history.get()).nextStartedActivity
        assertEquals(TripPlanActivity::class.java.name, next.component!!.className)
        val args = next.getParcelableExtra<TripPlanArgs>("trip_plan_args")!!
        assertTrue(args.autoSearch)
        assertEquals(LatLonE6.fromLatLon(18.40, -66.03), args.originLocation?.latLon)
        assertEquals(LatLonE6.fromLatLon(18.42, -66.07), args.destinationLocation?.latLon)
        // The trip planner searches that route again on its own.
        val planner = Robolectric.buildActivity(TripPlanActivity::class.java, next).setup()
        waitFor(composeRoot(planner.get())!!, "Suggested routes")
        planner.pause().stop().destroy()
        history.pause().stop().destroy()
    }
}

/** The search that the trip planner saved last, once the history holds it. */
internal fun savedSearch(trip: PlannedTrip): HistoryTripPlan {
    val history = (trip.app.generatedComponent() as AppComponentImpl).tripPlanHistoryRepositoryProvider.get()
    repeat(50) { if (runBlocking { history.getHistoryTripPlans().first() }.isEmpty()) Thread.sleep(100) }
    return runBlocking { history.getHistoryTripPlans().first() }.first()
}
