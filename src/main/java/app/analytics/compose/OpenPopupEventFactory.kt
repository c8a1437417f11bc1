/*
 * Builds an open-popup event on each call, with the popup type as TYPE. The optional configure
 * lambda then runs on the same builder, after TYPE is set.
 */
package app.analytics.compose

import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey

internal class OpenPopupEventFactory(
    private val eventKey: AnalyticsEventKey,
    private val popupType: String,
    private val configure: ((AnalyticsEvent.AnalyticsEventBuilder) -> Unit)?,
) : () -> AnalyticsEvent {

    override fun invoke(): AnalyticsEvent = AnalyticsEvent.AnalyticsEventBuilder(eventKey).apply {
        put(AnalyticsAttributeKey.TYPE, popupType)
        configure?.invoke(this)
    }.build()
}
