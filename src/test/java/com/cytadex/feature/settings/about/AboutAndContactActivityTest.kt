package com.cytadex.feature.settings.about

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The about screen lists its pages, and a row opens its page. */
@RunWith(AndroidJUnit4::class)
class AboutAndContactActivityTest {

    @Test
    fun theCopyrightRowOpensTheCopyrightPage() = withUserInMetro { app ->
        val activity = Robolectric.buildActivity(AboutAndContactActivity::class.java).setup().get()
        // The terms-of-use row is awaited first, since the list loads off the main thread and no
        // row can be tapped before it shows.
        awaitText(activity, app.getString(R.string.terms_of_use_title))
        click(activity, app.getString(R.string.copyright_title))
        assertEquals(CopyRightActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
