/*
 * Renders the trip plan content for an error state in a themed activity. It then finds the action
 * button by its text, checks its size and clicks it. Clicks reach the test only through the event
 * callback, which collects them into events, so the assertion sees exactly what the screen sent.
 */
package com.cytadex.feature.tripplan.ui.content

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.theme.ThemeFactory
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.click
import com.cytadex.feature.clickable
import com.cytadex.feature.composeRoot
import com.cytadex.feature.tripplan.model.ErrorActionData
import com.cytadex.feature.tripplan.model.TripPlanState2
import events.TripPlanUiEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import text.TextValue

/** The trip plan error screen's action button shows the error's action text and sends its action data. */
@RunWith(RobolectricTestRunner::class)
class TripPlanResultsScreenTest {

    @Test
    fun errorActionButtonSendsTheErrorsAction() {
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val events = mutableListOf<TripPlanUiEvent>()
        val error = TripPlanState2.Error(
            title = TextValue.Text("No routes"),
            actionText = TextValue.Text("View all routes"),
            actionData = ErrorActionData.Action,
        )
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                TripPlanResultsScreen.TripPlanContent(error) { events += it }
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(controller.get())!!
        // The action is the filled button, at least its style's minimum size (88 by 44 dp).
        val density = controller.get().resources.displayMetrics.density
        // Sizes are in pixels, so the dp minimums are scaled by density and truncated: at density
        // 2.0 the button needs at least 176 by 88 px.
        val size = root.clickable("View all routes")!!.size
        assertTrue(size.width >= (88 * density).toInt() && size.height >= (44 * density).toInt())
        root.click("View all routes")
        // One click gives exactly one Error event carrying the state's action data.
        assertEquals(listOf(TripPlanUiEvent.Error(ErrorActionData.Action)), events)
        // Destroying the activity and idling the looper runs its teardown inside this test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
