package app.analytics.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import analytics.AnalyticsEvent
import app.analytics.flow.AnalyticsEventReporter

private val NoOpListener =
    object : AnalyticsEventReporter {
        override fun report(event: AnalyticsEvent) = Unit
    }

object AnalyticsEventTracking {
    /**
     * With no provider, events go to the no-op reporter and are dropped.
     */
    @JvmField
    val ListenerLocal =
        compositionLocalOf<AnalyticsEventReporter> { NoOpListener }

    @Composable
    @JvmStatic
    fun TrackEvent(event: AnalyticsEvent) {
        val listener = ListenerLocal.current
        // Keyed on the event, so it is reported once on entering composition and again only when
        // the event changes.
        LaunchedEffect(event) { listener.report(event) }
    }
}

@Composable
fun AnalyticsEventTracking(event: AnalyticsEvent) = AnalyticsEventTracking.TrackEvent(event)
