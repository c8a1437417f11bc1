package analytics

/** Where a screen's analytics events go. */
fun interface AnalyticsSink {
    fun addEvent(event: AnalyticsEvent)
}
