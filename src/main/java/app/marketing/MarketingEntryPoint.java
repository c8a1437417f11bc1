package app.marketing;

import analytics.marketing.AnalyticsListener;

/**
 * Entry point of the application's component that hands out the marketing manager, which
 * MarketingEvent.Builder.send logs each built event to.
 */
public interface MarketingEntryPoint {
    AnalyticsListener getMarketingManager();
}
