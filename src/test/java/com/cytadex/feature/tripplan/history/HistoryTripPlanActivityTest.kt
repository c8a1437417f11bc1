package com.cytadex.feature.tripplan.history

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.data.tripplan.history.HistoryTripPlan
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.PlannedTrip
import com.cytadex.feature.tripplan.planATrip
import com.cytadex.feature.tripplan.prepareTripPlanner
import com.cytadex.feature.tripplan.waitFor
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A finished search is kept in the trip plan history, whose screen shows the search's plan again. */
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
}

/** The search that the trip planner saved last, once the history holds it. */
internal fun savedSearch(trip: PlannedTrip): HistoryTripPlan {
    val history = (trip.app.generatedComponent() as AppComponentImpl).tripPlanHistoryRepositoryProvider.get()
    repeat(50) { if (runBlocking { history.getHistoryTripPlans().first() }.isEmpty()) Thread.sleep(100) }
    return runBlocking { history.getHistoryTripPlans().first() }.first()
}
