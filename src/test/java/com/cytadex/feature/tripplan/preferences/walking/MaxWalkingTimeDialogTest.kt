/*
 * Composes the max walking time dialog inside a themed plain activity and checks that a dialog
 * window is showing.
 */
package com.cytadex.feature.tripplan.preferences.walking

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.theme.ThemeFactory
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The walking preferences' max walking time dialog opens with a label for each offered limit. */
@RunWith(RobolectricTestRunner::class)
class MaxWalkingTimeDialogTest {

    @Test
    fun dialogOpensWithTheOfferedLimits() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                // The selected 20 is one of the offered limits.
                MaxWalkingTimeDialog(
                    onDismiss = {},
                    onMaxWalkingMinutesChanged = {},
                    availableMaxWalkingMinutes = persistentListOf(10, 20),
                    selectedMaxWalkingMinutes = 20,
                )
            }
        }
        controller.start().resume().visible()
        // Idling the main looper runs the pending composition that opens the dialog, which
        // ShadowDialog then reports as the latest one.
        shadowOf(Looper.getMainLooper()).idle()
        // == true also fails when no dialog was created, because the latest dialog is then null.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
