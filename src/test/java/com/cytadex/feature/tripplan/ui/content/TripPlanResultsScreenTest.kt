package com.cytadex.feature.tripplan.ui.content

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.theme.ThemeFactory
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.click
import com.cytadex.feature.composeRoot
import com.cytadex.feature.tripplan.model.ErrorActionData
import com.cytadex.feature.tripplan.model.TripPlanState2
import events.TripPlanUiEvent
import org.junit.Assert.assertEquals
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
        composeRoot(controller.get())!!.click("View all routes")
        assertEquals(listOf(TripPlanUiEvent.Error(ErrorActionData.Action)), events)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
