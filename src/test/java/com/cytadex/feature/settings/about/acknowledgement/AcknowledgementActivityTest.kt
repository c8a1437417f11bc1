/*
 * Opens the about screen for a user in the served metro and taps its acknowledgements row. It then
 * starts the page that tap launched, using the same intent, and checks the acknowledgement the
 * server returns for that metro.
 */
package com.cytadex.feature.settings.about.acknowledgement

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.texts
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.cytadex.feature.settings.about.AboutAndContactActivity
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The about screen shows its acknowledgements row when the server gives the metro acknowledgements; the row opens them. */
@RunWith(AndroidJUnit4::class)
class AcknowledgementActivityTest {

    @Test
    fun theAboutScreensRowOpensTheMetrosAcknowledgements() = withUserInMetro { app ->
        val about = Robolectric.buildActivity(AboutAndContactActivity::class.java).setup().get()
        val row = app.getString(R.string.acknowledgements_list_title)
        awaitText(about, row)
        click(about, row)
        // Robolectric records the started intent instead of starting it; the test starts it
        // itself, so the page gets whatever extras the row put in.
        val intent = shadowOf(about).nextStartedActivity
        assertEquals(AcknowledgementActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(AcknowledgementActivity::class.java, intent).setup().get()
        // The stand-in server's acknowledgement of the metro: its name, copyright and license.
        awaitText(activity, "Map data contributors")
        // The assertion message is the screen's texts, so a failure shows what was on screen.
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("© Map data contributors", "Open Database License")))
    }
}
