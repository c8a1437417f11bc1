package com.cytadex.feature.tripplan.history

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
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
import com.sanjuan.redtulum.R as AppR
import java.io.File
import java.util.concurrent.Executors
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.AppServer

/**
 * A finished search is kept in the trip plan history: the dashboard's recent trips open its screen, which shows the search's plan
 * again and can search it again; a search that the history does not hold shows the error.
 */
@RunWith(AndroidJUnit4::class)
class HistoryTripPlanActivityTest {

    @Before
    fun dropWhatAnEarlierTestLeft() = prepareTripPlanner()

    @Test
    fun aSearchKeptInTheHistoryOpensFromTheDashboardsRecentTripsAndShowsItsPlanAgain() = planATrip { trip ->
        assertEquals(trip.results.id, savedSearch(trip).id)
        val home = startHome()
        val dashboard = home.get().supportFragmentManager.findFragmentById(AppR.id.home_content)!!
        val bridge = dashboard.childFragmentManager.findFragmentById(AppR.id.dashboard_sections)!!
        var recentTrips: Fragment? = null
        repeat(100) {
            recentTrips = recentTrips ?: bridge.childFragmentManager.findFragmentById(AppR.id.container)
            if (recentTrips == null) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        }
        val list = composeRoot(recentTrips!!.requireView())!!
        waitFor(list, "Plaza Las Americas")
        list.click("Plaza Las Americas")
        val intent = generateSequence { shadowOf(home.get()).nextStartedActivity }
            .first { it.component?.className == HistoryTripPlanActivity::class.java.name }
        val controller = Robolectric.buildActivity(HistoryTripPlanActivity::class.java, intent).setup()
        val root = composeRoot(controller.get())!!
        waitFor(root, "Suggested routes")
        waitFor(root, trip.root.texts().first { "Miramar" in it })
        controller.pause().stop().destroy()
        home.pause().stop().destroy()
    }

    @Test
    fun aSearchThatTheHistoryDoesNotHoldShowsTheErrorWhoseOkClosesTheScreen() = withUserAndConfiguration { app ->
        val intent = Intent(app, HistoryTripPlanActivity::class.java).putExtra("historyTripPlanId", "no-such-search")
        val controller = Robolectric.buildActivity(HistoryTripPlanActivity::class.java, intent).setup()
        val root = composeRoot(controller.get())!!
        waitFor(root, app.getString(R.string.general_error_title))
        root.click(app.getString(R.string.ok))
        assertTrue(controller.get().isFinishing)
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
    val history = tripPlanHistory(trip.app)
    repeat(50) { if (runBlocking { history.getHistoryTripPlans().first() }.isEmpty()) Thread.sleep(100) }
    return runBlocking { history.getHistoryTripPlans().first() }.first()
}

/** The app's trip plan history, where the trip planner saves its searches. */
internal fun tripPlanHistory(app: CytadexAppApplication) = (app.generatedComponent() as AppComponentImpl).tripPlanHistoryRepositoryProvider.get()

/** Runs [block] against the stand-in server once the device is in the metro and the app has loaded its user and configuration. */
internal fun withUserAndConfiguration(block: (CytadexAppApplication) -> Unit) {
    val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
    TestDevice.locateInMetro(app)
    AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
        Executors.newSingleThreadExecutor().submit(Runnable {
            app.appDataManager.getPart<Any>("USER_CONTEXT")
            app.appDataManager.getPart<Any>("CONFIGURATION")
        }).get()
        block(app)
    }
}

/** Starts the home screen, whose dashboard shows the suggestions and the recent trips. */
internal fun startHome(): ActivityController<HomeActivity> {
    // The library's view model factory keeps the application of the test that first asked for it.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    return Robolectric.buildActivity(HomeActivity::class.java).setup()
}
