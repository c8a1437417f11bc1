/*
 * Renders the options row's time button on its own for a departure two days ahead, with a
 * recording analytics reporter provided through the composition local. It finds the button by its
 * formatted date-and-time text, invokes its click action, and checks that exactly one edit-time
 * event was reported and that the shared menuOpen state turned true. The looper is advanced in
 * fixed one-second steps after each stage instead of being idled to completion.
 */
package com.cytadex.feature.tripplan.ui.options

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsActions
import analytics.AnalyticsEvent
import app.analytics.compose.AnalyticsEventTracking
import app.analytics.flow.AnalyticsEventReporter
import app.theme.ThemeFactory
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.clickable
import com.cytadex.feature.composeRoot
import com.cytadex.feature.tripplan.model.TripPlanContentUiMode
import com.cytadex.util.time.DateFormats
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The options' time button names a departure on a later day by its date and time; a tap reports the time edit and opens the menu. */
@RunWith(RobolectricTestRunner::class)
class TripPlanTimeSelectorTest {

    @Test
    fun aLaterDayDepartureShowsItsDateAndTimeAndATapReportsTheTimeEditAndOpensTheMenu() {
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        // Every event handed to the reporter lands here in order, so the assertion compares the
        // full list.
        val reported = mutableListOf<AnalyticsEvent>()
        val reporter = object : AnalyticsEventReporter {
            override fun report(event: AnalyticsEvent) {
                reported += event
            }
        }
        // Two days past now in milliseconds (2 × 86,400,000 = 172,800,000), so the departure falls
        // on a later day and the button shows a date along with the time.
        val departure = System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L
        // The button alone: the open menu's popup polls every frame, which a paused looper never ends.
        val menuOpen = mutableStateOf(false)
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                // The button reports its click through this local, so the recording reporter must
                // be provided around it.
                CompositionLocalProvider(AnalyticsEventTracking.ListenerLocal provides reporter) {
                    WalkingTimeSelectorRow.TimeSelectorButton(
                        TripPlanTime(UtcTime(departure), TripPlanTime.Type.DEPART, false), menuOpen, TripPlanContentUiMode.TRIP_PLAN,
                    )
                }
            }
        }
        controller.start().resume().visible()
        // A fixed one-second advance runs the frames due in that span and then returns, whatever
        // keeps rescheduling itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The expected label is formatted with the same date-time formatter; the !! fails the test
        // if no clickable node carries exactly that text.
        composeRoot(controller.get())!!.clickable(DateFormats.formatDateTime(controller.get(), departure))!!
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Exactly one event key is expected, so a missing or doubled report fails alike.
        assertEquals(listOf(AnalyticsEventKey.EDIT_TIME_CLICKED), reported.map { it.eventKey })
        // The tap opens the menu by writing to the state passed in, which the test reads back
        // directly.
        assertTrue(menuOpen.value)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }
}
