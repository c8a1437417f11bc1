package app.analytics.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import analytics.marketing.AnalyticsListener
import marketing.MarketingEvent

val NoOpAnalyticsListener = object : AnalyticsListener {
    override fun onEvent(event: MarketingEvent) { /* do nothing */ }
}

/**
 * The default listener drops events when no listener is provided.
 */
val LocalMarketingAnalyticsListener = staticCompositionLocalOf<AnalyticsListener> { NoOpAnalyticsListener }

@Composable
fun MarketingEventEffect(
    marketingEvent: MarketingEvent,
    event: Lifecycle.Event = Lifecycle.Event.ON_START,
) {
    val delegate = LocalMarketingAnalyticsListener.current
    // This fires on every occurrence of event while composed, such as each return to ON_START.
    // LifecycleEventEffect rejects ON_DESTROY.
    LifecycleEventEffect(event) { delegate.onEvent(marketingEvent) }
}

@Composable
fun MarketingEventDisposable(event: MarketingEvent) {
    val delegate = LocalMarketingAnalyticsListener.current
    // Keyed on the event, so it is sent once on entering the composition and again only when the
    // event changes.
    DisposableEffect(event) {
        delegate.onEvent(event)
        onDispose { }
    }
}
