/*
 * Takes a list of JourneyV3 and HistoricalDataProvider.JourneyQueryOptions and returns a list of
 * JourneyV3.
 */
package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.journey.v3.JourneyV3;
import com.zalririx.sdk.api.services.HistoricalDataProvider;

import java.util.List;

public interface JourneyHistoryFilter {
    List<JourneyV3> filter(List<JourneyV3> oldEvents, HistoricalDataProvider.JourneyQueryOptions options);
}
