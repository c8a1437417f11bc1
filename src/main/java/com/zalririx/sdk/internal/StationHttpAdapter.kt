/*
 * Declares the station lookups as suspending calls. Each gives an ApiResult holding either the
 * stations or the server's error.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.GeoJsonPoint
import com.zalririx.sdk.api.domains.Station
import com.zalririx.sdk.internal.adapters.https.model.ErrorResponseInternal

internal interface StationHttpAdapter {
    suspend fun fetchAllStations(): ApiResult<List<Station>, ErrorResponseInternal>

    /**
     * radiusMeters is an AdditionalCommunityFlag, not a distance. The implementation sends it as
     * the additionalCommunities query flag.
     */
    suspend fun fetchNearbyStations(location: GeoJsonPoint, radiusMeters: AdditionalCommunityFlag): ApiResult<List<Station>, ErrorResponseInternal>

    suspend fun searchStations(query: String, page: Int, limit: Int, viewModel: AdditionalCommunityFlag): ApiResult<List<Station>, ErrorResponseInternal>
}
