/*
 * Renders the departure-and-arrival composable inside the app theme in a Robolectric-built
 * activity, then reads every content description from the merged semantics tree and compares them
 * with strings built from the two formatted times. The activity is driven through create, start,
 * resume and visible, and the main looper is idled so composition settles before the tree is read.
 * The same controller tears the activity down at the end.
 */
package com.cytadex.feature.tripplan.ui.content.misc

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.theme.ThemeFactory
import app.time.format.TimeFormatter2
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.composeRoot
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A trip plan's departure and arrival times are spoken with the times themselves. */
@RunWith(RobolectricTestRunner::class)
class TripPlanItemsTest {

    @Test
    fun theDepartureAndArrivalDescriptionsSpeakTheirTimes() {
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        val departure = 0L
        // 95 minutes in milliseconds: 95 × 60 × 1000 = 5,700,000, so arrival is 1 h 35 min after a
        // departure at epoch zero, giving two distinct formatted times.
        val arrival = 95 * 60 * 1000L
        activity.setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                TripPlanDepartureArrival(departure, arrival)
            }
        }
        controller.start().resume().visible()
        // Running the paused main looper's queued work lets composition and layout finish before
        // the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // With merging on, child descriptions fold into their merged parent node; flatMap turns
        // each node's list, empty when absent, into one flat list whose exact order the assertion
        // below fixes.
        val descriptions = composeRoot(activity)!!.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // Expected times come from the same formatter and the activity's context, so the test
        // follows the device's clock format rather than a fixed one.
        val departureTime = TimeFormatter2.formatTime(activity, departure)
        val arrivalTime = TimeFormatter2.formatTime(activity, arrival)
        assertEquals(
            listOf(
                activity.getString(R.string.voiceover_tripplan_itinerary_leave_time, departureTime),
                activity.getString(R.string.tripplan_itinerary_arrive, arrivalTime),
            ),
            descriptions,
        )
        assertTrue(descriptions[0].contains(departureTime) && descriptions[1].contains(arrivalTime))
        // Teardown runs in reverse lifecycle order, and the final idle drains whatever callbacks
        // destroying posts.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
