/*
 * Tests that the AnalyticsEventTracking composable reports its event to the AnalyticsEventReporter
 * provided through ListenerLocal. Each test hosts it in a bare ComponentActivity, collects the
 * reports in a list and drives the main looper by hand.
 */
package app.analytics.compose

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter
import com.cytadex.analytics.AnalyticsEventKey
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
        // Runs the work queued on the paused main looper, so the report is made before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(event), reported)
    }

    @Test
    fun recomposingWithAnEqualEventDoesNotReportItAgain() {
        val reported = mutableListOf<AnalyticsEvent>()
        val reporter = object : AnalyticsEventReporter {
            override fun report(event: AnalyticsEvent) {
                reported += event
            }
        }
        // Read inside the content, so changing it recomposes the content; seen records the value
        // each pass saw.
        val pass = mutableStateOf(0)
        val seen = mutableListOf<Int>()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            CompositionLocalProvider(AnalyticsEventTracking.ListenerLocal provides reporter) {
                seen += pass.value
                // A new but equal event is built on every composition.
                AnalyticsEventTracking(AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN).build())
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        pass.value = 1
        // The write happened outside composition, so apply notifications must be sent for the
        // recomposer to see it; idleFor then lets the recomposition run.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // The last composition saw pass 1, so recomposition did happen, yet only the first report
        // was made.
        assertEquals(1, seen.last())
        assertEquals(1, reported.size)
    }
}
