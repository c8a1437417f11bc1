package app.analytics.flow

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.analytics.AnalyticsFlowKey
import com.cytadex.feature.accessibility.AccessibilityPreferencesActivity
import com.cytadex.feature.settings.SettingsScreens.withUserInMetro
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** A screen's lifecycle flow records from its start and sends the record, closed, to the analytics stream when it stops. */
@RunWith(AndroidJUnit4::class)
class LifecycleAnalyticsFlowTest {

    @Test
    fun theAccessibilityScreenSendsItsOpenAndCloseEventsWhenItStops() = withUserInMetro { app ->
        Robolectric.buildActivity(AccessibilityPreferencesActivity::class.java).setup().pause().stop()
        val events = SentFlowRecords.awaitEventKeys(app, AnalyticsFlowKey.USER_ACCESSIBILITY_PREF_ACTIVITY)
        assertEquals("OPEN_ACTIVITY", events.first())
        assertEquals("CLOSE_ACTIVITY", events.last())
    }
}
