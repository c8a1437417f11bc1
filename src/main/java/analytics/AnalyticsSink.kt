package analytics

/** Where a screen's analytics events go. */
fun interface AnalyticsSink {
    fun addEvent(event: AnalyticsEvent)

    /** [addEvent] under the name the check-in screens call it by. */
    fun logAnalyticsEvent(event: AnalyticsEvent) = addEvent(event)
}
