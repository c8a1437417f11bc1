/*
 * Opens ChangeMetroActivity under withUserInMetro, clicks the "San Juan" row, and checks two
 * things: the screen finishes, and ChangeMetroProgressActivity starts with a
 * ChangeMetroProgressIntent for metro "1" in its "intent" extra.
 */
package com.cytadex.feature.settings.metro.change

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressActivity
import com.cytadex.feature.settings.metro.progress.ChangeMetroProgressIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The change-metro screen hands the picked metro over to the progress screen. */
@RunWith(AndroidJUnit4::class)
class ChangeMetroActivityTest {

    @Test
    fun thePickedMetroGoesToTheProgressScreen() = withUserInMetro { _ ->
        val activity = Robolectric.buildActivity(ChangeMetroActivity::class.java).setup().get()
        // The row appears only once the list has loaded, so the click waits for its text.
        awaitText(activity, "San Juan")
        click(activity, "San Juan")
        assertTrue(activity.isFinishing)
        val progress = shadowOf(activity).nextStartedActivity
        assertEquals(ChangeMetroProgressActivity::class.java.name, progress.component!!.className)
        // The one-argument getParcelableExtra is deprecated on newer API levels; the suppression
        // keeps that form here.
        @Suppress("DEPRECATION")
        assertEquals(ChangeMetroProgressIntent("1"), progress.getParcelableExtra<ChangeMetroProgressIntent>("intent"))
    }
}
