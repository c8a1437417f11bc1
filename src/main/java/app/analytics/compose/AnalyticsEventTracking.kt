package app.analytics.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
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
        // SideEffect runs after every successful recomposition, so the same event is reported again
        // each time.
        SideEffect { listener.report(event) }
    }
}

@Composable
fun AnalyticsEventTracking(event: AnalyticsEvent) = AnalyticsEventTracking.TrackEvent(event)
