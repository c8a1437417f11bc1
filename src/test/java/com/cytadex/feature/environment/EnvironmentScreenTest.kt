package com.cytadex.feature.environment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.theme.ThemeFactory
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

    private fun show(showButton: Boolean): ViewRootForTest {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                EnvironmentScaffold(showButton = showButton, onUiEvent = { events += it })
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        return composeRoot(controller.get().window.decorView)!!
    }

    private fun composeRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { composeRoot(group.getChildAt(it)) } }

    private fun ViewRootForTest.button(text: String): SemanticsNode? = semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
        .firstOrNull { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }

    private fun ViewRootForTest.click(text: String) {
        button(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun saveSendsTheFormsChoiceAndTheDeveloperOptionsButtonItsEvent() {
        val root = show(showButton = true)
        root.click("Save")
        assertEquals(listOf<EnvironmentUiEvent>(SaveUiEvent(EnvironmentOption.PROD, UserTypeOption.DEVELOPER, "")), events)
        root.click("Change Developer Options")
        assertEquals(ChangeDeveloperOptionsUiEvent, events.last())

        assertNull(show(showButton = false).button("Change Developer Options"))
    }
}
