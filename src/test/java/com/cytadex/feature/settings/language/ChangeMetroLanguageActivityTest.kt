package com.cytadex.feature.settings.language

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.AppComponentImpl
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.SettingsScreens.awaitUntil
import com.cytadex.feature.settings.SettingsScreens.click
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The language screen lists the metro's languages from the server, and a tapped language becomes the user's for the metro. */
@RunWith(AndroidJUnit4::class)
class ChangeMetroLanguageActivityTest {

    @Test
    fun aTappedLanguageIsStoredForTheMetro() = withUserInMetro { app ->
        val activity = Robolectric.buildActivity(ChangeMetroLanguageActivity::class.java).setup().get()
        awaitText(activity, "Español")
        click(activity, "English")
        val preferences = (app.generatedComponent() as AppComponentImpl).gtfsUserPreferencesRepositoryProvider.get()
        // The tap stores the language from the main thread: the looper runs while the stored value is read again.
        assertTrue(awaitUntil { runBlocking { preferences.getPreferredLanguage("1") } == "en" })
    }
}
