package com.zalririx.sdk.api.services

/**
 * The user's past journeys and transactions.
 */
interface HistoricalDataProvider {

    /** What a query of past journeys returns. */
    interface JourneyQueryOptions {
        fun includeEmptyJourneys(): Boolean
    }
}
