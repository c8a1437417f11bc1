/*
 * Removes journeys with no legs from history results. If the query options include empty journeys,
 * the list is returned unchanged.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.journey.v3.JourneyV3
import com.zalririx.sdk.api.services.HistoricalDataProvider

internal class NonEmptyJourneyFilter : JourneyHistoryFilter {

    override fun filter(
        journeys: List<JourneyV3>,
        queryOptions: HistoricalDataProvider.JourneyQueryOptions
    ): List<JourneyV3> {
        return if (queryOptions.includeEmptyJourneys()) journeys else journeys.filterNot { it.legs.isEmpty() }
    }
}
