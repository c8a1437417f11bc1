package analytics

import com.cytadex.analytics.AnalyticsEventKey

/** The event of [eventKey] with the attributes that [attributes] adds to its builder. */
fun AnalyticsEvent(eventKey: AnalyticsEventKey, attributes: AnalyticsEvent.AnalyticsEventBuilder.() -> Unit): AnalyticsEvent =
    AnalyticsEvent.AnalyticsEventBuilder(eventKey).apply(attributes).build()
