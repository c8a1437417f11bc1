package com.cytadex.feature.environment

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Saving an environment asks the server for its backend settings; the stand-in server has none, so the screen says so and stays. */
@RunWith(AndroidJUnit4::class)
class EnvironmentActivityTest {

    @Test
    fun savingAnEnvironmentTheServerDoesNotHoldReportsTheFailure() = withUserInMetro { _ ->
        val activity = Robolectric.buildActivity(EnvironmentActivity::class.java).setup().get()
        awaitText(activity, "Save")
        click(activity, "Save")
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unable to save environment", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }
}
