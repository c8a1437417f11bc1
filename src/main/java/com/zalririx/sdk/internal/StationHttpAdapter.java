package com.zalririx.sdk.internal;

import com.zalririx.sdk.api.domains.GeoJsonPoint;

public interface StationHttpAdapter {
    Object fetchAllStations(Coroutines.Continuation2 continuation);

    Object fetchNearbyStations(GeoJsonPoint location, LinesSuggestionsViewModel radiusMeters, Coroutines.Continuation2 continuation);

    /**
     * page and limit are plain ints. This interface sets no range or default for them.
     */
    Object searchStations(String query, int page, int limit, LinesSuggestionsViewModel viewModel, Coroutines.Continuation2 continuation);
}
