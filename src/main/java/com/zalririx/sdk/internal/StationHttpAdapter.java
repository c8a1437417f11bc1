package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.GeoJsonPoint;

public interface StationHttpAdapter {
    Object fetchAllStations(kotlin.coroutines.Continuation continuation);

    Object fetchNearbyStations(GeoJsonPoint location, LinesSuggestionsViewModel radiusMeters, kotlin.coroutines.Continuation continuation);

    /**
     * page and limit are plain ints. This interface sets no range or default for them.
     */
    Object searchStations(String query, int page, int limit, LinesSuggestionsViewModel viewModel, kotlin.coroutines.Continuation continuation);
}
