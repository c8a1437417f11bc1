/*
 * Tests the user onboarding that the home screen launches, and the way to suppress it. Both tests
 * replace the global StartupConfig.INSTANCE with a user onboarding that launches at once, and
 * restore the default in a finally block, since that value outlives the test. The first test finds
 * the onboarding intent among home's started activities and checks the bus card on the transit
 * step, which stores "BUS" in shared preferences. It then skips the micro-mobility step, which
 * starts home with SUPPRESS_ONBOARDING set and finishes the onboarding. The second test shows that
 * the same extra on the home intent stops the onboarding from starting.
 */
package com.cytadex.app.intro.onboarding

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.startup.StartupConfig
import app.ui.MicroMobilityOnboardingFragment
import app.ui.TransitTypesOnboardingFragment
import app.ui.TransportTypeSelectionFragment
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.tripplanner.TripPlannerTransportType
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

@RunWith(AndroidJUnit4::class)
class UserOnboardingActivityTest {

    /** Runs the main looper, its clock standing, until [done] holds: app data parts load on a background thread. */
    private fun waitFor(done: () -> Boolean) {
        // Polls up to 200 times with 50 ms sleeps, about 10 seconds in all. idle() runs tasks that
        // are already due without moving the clock, and the sleep gives the background thread time
        // to post its results. It gives up without an error, so the next cast or assertion is what
        // reports a timeout.
        repeat(200) { if (!done()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) } }
    }

    /** The activities that [activity] started, in order. */
    private fun startedBy(activity: android.app.Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivity }.toList()

    @Test
    fun theHomeScreenOpensTheUserOnboardingWhoseStepsStoreTheCheckedTypesAndEndOnTheHomeScreen() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        // The location helper is the application's own; each test has a new application.
        TestDevice.dropLocationHelper()
        TestDevice.locateInMetro(app)
        val default = StartupConfig.getDefault()
        // The replacement keeps the default's server id and algorithm type and changes only the
        // onboarding type and its launch mode.
        StartupConfig.INSTANCE = StartupConfig(default.serverId, OnboardingType.USER, OnboardingLaunchMode.IMMEDIATE, default.algorithmType)
        try {
            AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
                val home = Robolectric.buildActivity(HomeActivity::class.java,
                    HomeActivity.createIntent(app, null, HomeTab.ZALRIRIX, 0)).setup().get()
                // single throws if no started intent, or more than one, targets the onboarding
                // activity. startedBy drains home's queue of started intents.
                val opened = startedBy(home).single { it.component?.className == UserOnboardingActivity::class.java.name }

                val onboarding = Robolectric.buildActivity(UserOnboardingActivity::class.java, opened).setup().get()
                // The fragment is looked up on every call because the container moves from the
                // transit step to the micro-mobility step. The cast expects every step to be a
                // TransportTypeSelectionFragment.
                fun step() = onboarding.supportFragmentManager.findFragmentById(R.id.fragment_container) as TransportTypeSelectionFragment
                // The list's adapter is only set once the loaded data reaches the step.
                waitFor { step().view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
                val transit = step() as TransitTypesOnboardingFragment
                val types = transit.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
                // Measuring and laying out the list in a 1000 by 2000 area makes it bind view
                // holders. Without this, findViewHolderForAdapterPosition returns null and the !!
                // on the next lines throws.
                types.measure(0, 0)
                types.layout(0, 0, 1000, 2000)
                // Continue stays disabled until at least one card is checked.
                assertFalse(transit.continueButton.isEnabled)
                val cards = (0 until types.adapter!!.itemCount).map { types.findViewHolderForAdapterPosition(it)!!.itemView }
                // Each card's tag holds its TripPlannerTransportType, which is how single finds
                // the one bus card.
                cards.single { it.tag == TripPlannerTransportType.BUS }.performClick()
                assertTrue(transit.continueButton.isEnabled)
                transit.continueButton.performClick()
                // The checked types are stored as a string set of enum names under
                // "transit_types".
                assertEquals(setOf("BUS"), app.getSharedPreferences(TransportTypeSelectionFragment.PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .getStringSet("transit_types", null))

                // The wait covers both the switch to the micro-mobility fragment and its continue
                // button being bound.
                waitFor { (step() as? MicroMobilityOnboardingFragment)?.view != null && step().continueButton != null }
                step().requireView().requireViewById<Button>(R.id.skip_button).performClick()
                // Skipping must start exactly one activity.
                val next = startedBy(onboarding).single()
                assertEquals(HomeActivity::class.java.name, next.component?.className)
                assertTrue(next.getBooleanExtra("SUPPRESS_ONBOARDING", false))
                assertTrue(onboarding.isFinishing)
            }
        } finally {
            // The default is put back even when an assertion fails, so later tests see the usual
            // startup configuration.
            StartupConfig.INSTANCE = default
        }
    }

    @Test
    fun aHomeIntentThatSuppressesTheOnboardingOpensNone() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        val default = StartupConfig.getDefault()
        StartupConfig.INSTANCE = StartupConfig(default.serverId, OnboardingType.USER, OnboardingLaunchMode.IMMEDIATE, default.algorithmType)
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java,
                HomeActivity.createIntent(app, null, HomeTab.ZALRIRIX, 0).putExtra("SUPPRESS_ONBOARDING", true)).setup().get()
            // Only an onboarding start is ruled out; home may still start other activities.
            assertTrue(startedBy(home).none { it.component?.className == UserOnboardingActivity::class.java.name })
        } finally {
            StartupConfig.INSTANCE = default
        }
    }
}
