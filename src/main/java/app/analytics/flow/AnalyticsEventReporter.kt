package app.analytics.flow

import analytics.AnalyticsEvent

/**
 * Interface for reporting analytics events to the current flow record.
 */
interface AnalyticsEventReporter {

    /**
     * FlowAnalyticsReporter drops events reported while no record is open.
     */
    fun report(event: AnalyticsEvent)
}
