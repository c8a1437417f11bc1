package app.analytics.compose

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsEventKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventTrackingTest {

    @Test
    fun composableContentReportsItsEventToTheProvidedReporter() {
        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).build()
        val reported = mutableListOf<AnalyticsEvent>()
        val reporter = object : AnalyticsEventReporter {
            override fun report(event: AnalyticsEvent) {
                reported += event
            }
        }
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            CompositionLocalProvider(AnalyticsEventTracking.ListenerLocal provides reporter) {
                AnalyticsEventTracking(event)
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(event), reported)
    }
}
