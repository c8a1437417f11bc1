package analytics.marketing

import marketing.MarketingEvent

/**
 * Callback for each marketing event as it is logged.
 */
public interface AnalyticsListener {

    /**
     * When an event is logged.
     *
     * @param event The event being logged
     */
    public fun onEvent(event: MarketingEvent)
}
