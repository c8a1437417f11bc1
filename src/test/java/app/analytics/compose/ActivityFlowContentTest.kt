/*
 * Runs the about screen under Robolectric with a user in a metro and stops it. It then reads the
 * saved ABOUT_ACTIVITY flow record back and checks its first and last event keys.
 */
package app.analytics.compose

import app.analytics.flow.SentFlowRecords
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.feature.settings.SettingsScreens.awaitText
import com.cytadex.feature.settings.about.AboutAndContactActivity
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A Compose screen's ActivityFlowContent opens its flow as the screen starts and sends it, closed, when the screen stops. */
@RunWith(AndroidJUnit4::class)
class ActivityFlowContentTest {

    @Test
    fun theAboutScreenSendsItsFlowWithOpenAndCloseEventsWhenItStops() = withUserInMetro { app ->
        val screen = Robolectric.buildActivity(AboutAndContactActivity::class.java).setup()
        // Waits for the terms-of-use text, so the Compose content, and with it the flow, is in
        // place before the screen is stopped.
        awaitText(screen.get(), app.getString(R.string.terms_of_use_title))
        screen.pause().stop()
        val events = SentFlowRecords.awaitEventKeys(app, AnalyticsFlowKey.ABOUT_ACTIVITY)
        assertEquals("OPEN_ACTIVITY", events.first())
        assertEquals("CLOSE_ACTIVITY", events.last())
    }
}
