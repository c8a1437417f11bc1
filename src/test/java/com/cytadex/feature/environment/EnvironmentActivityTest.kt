package com.cytadex.feature.environment

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.home.HomeActivity
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The app's environment is configured, so the environment screen asks for no choice: it starts the screen it was opened for and closes. */
@RunWith(AndroidJUnit4::class)
class EnvironmentActivityTest {

    @Test
    fun aConfiguredEnvironmentRelaunchesTheGivenScreenAndCloses() = withUserInMetro { app ->
        val target = Intent(app, HomeActivity::class.java)
        val opened = Intent(app, EnvironmentActivity::class.java).putExtra("relaunchIntent", target)
        val activity = Robolectric.buildActivity(EnvironmentActivity::class.java, opened).setup().get()
        assertTrue(awaitUntil { activity.isFinishing })
        assertEquals(target.component, shadowOf(activity).nextStartedActivity.component)
    }
}
