package com.cytadex.feature.settings.metro.select

import android.app.Activity
import android.content.ComponentName
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.intro.UserCreationFailureActivity
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The metro picker lists the server's metros by country, and hands the picked one back to the screen that asked. */
@RunWith(AndroidJUnit4::class)
class SelectMetroActivityTest {

    @Test
    fun thePickedMetroGoesBackToTheCallingScreen() = withUserInMetro { app ->
        val controller = Robolectric.buildActivity(SelectMetroActivity::class.java)
        shadowOf(controller.get()).setCallingActivity(ComponentName(app, UserCreationFailureActivity::class.java))
        val activity = controller.setup().get()
        awaitText(activity, "Puerto Rico")
        click(activity, "San Juan")
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("1", shadowOf(activity).resultIntent.getStringExtra("metroId"))
    }
}
