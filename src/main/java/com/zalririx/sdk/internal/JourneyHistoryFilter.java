package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.services.HistoricalDataProvider;

import java.util.List;

public interface JourneyHistoryFilter {
    /**
     * Takes raw Lists, so element types are not checked at compile time.
     */
    List filter(List oldEvents, HistoricalDataProvider.JourneyQueryOptions options);
}
