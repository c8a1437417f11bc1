/*
 * Renders the environment form in a bare activity under the default theme, taps its buttons
 * through the shared Compose semantics helpers, and checks the events the form sends, collected in
 * events.
 */
package com.cytadex.feature.environment

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import app.theme.ThemeFactory
import com.cytadex.feature.click
import com.cytadex.feature.clickable
import com.cytadex.feature.composeRoot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The environment form sends the chosen environment on save, and opens the developer options when it may. */
@RunWith(RobolectricTestRunner::class)
class EnvironmentScreenTest {

    private val events = mutableListOf<EnvironmentUiEvent>()

    /**
     * Each call builds a new activity, but events is shared, so events from an earlier show stay
     * in the list.
     */
    private fun show(showButton: Boolean): ViewRootForTest {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                EnvironmentScaffold(showButton = showButton, onUiEvent = { events += it })
            }
        }
        controller.start().resume().visible()
        // Running the main looper lets Compose compose and lay out, so the semantics tree exists
        // before composeRoot reads it.
        shadowOf(Looper.getMainLooper()).idle()
        return composeRoot(controller.get())!!
    }

    @Test
    fun saveSendsTheFormsChoiceAndTheDeveloperOptionsButtonItsEvent() {
        val root = show(showButton = true)
        root.click("Save")
        // With nothing chosen, Save sends PROD, DEVELOPER and empty text.
        assertEquals(listOf<EnvironmentUiEvent>(SaveUiEvent(EnvironmentOption.PROD, UserTypeOption.DEVELOPER, "")), events)
        root.click("Change Developer Options")
        assertEquals(ChangeDeveloperOptionsUiEvent, events.last())

        // Without showButton, the form has no clickable node with that text.
        assertNull(show(showButton = false).clickable("Change Developer Options"))
    }
}
