package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.tracking.domain.CommunityId
import com.zalririx.sdk.internal.domains.FeatureCollection

/**
 * This class handles the retrieval of the tracking extent.
 * The extent is requested via the [CommunityStore] (provided externally).
 * If the request fails, then the class looks for a cached extent
 * in the [extentStore]. If none exist, then no extent is returned.
 * Otherwise, the cached extent is returned.
 * If the requested extent is found, the extent is immediately cached in the extent store.
 */
internal class TrackingExtentResolver(
    private val trackingParametersAdapter: CommunityStore,
    private val extentStore: CommunityExtentPort
) : CommunityRepository {

    companion object {
        private const val TAG = "l"
    }

    /**
     * Not keyed by community: once set, both methods return it for every community without asking
     * the server.
     */
    private var cachedExtent: Area? = null

    override suspend fun updateCommunity(communityId: CommunityId): Boolean {
        if (cachedExtent != null) {
            return true
        }

        return when (val response = trackingParametersAdapter.loadTrackingParameters(communityId)) {
            is ApiResult.Success -> response.value.hasExtent
            is ApiResult.Failure -> loadCachedExtent(communityId) != null
        }
    }

    override suspend fun fetchCommunity(communityId: CommunityId): Area? =
        cachedExtent ?: resolveExtent(communityId)

    /**
     * Returns the tracking extent. The method checks locally-cached extent timestamps and requests
     * a new extent only if locally-cached timestamp is older than the one stored inside backend.
     * The extent is requested from backend and written into the local cache. If the update fails
     * (e.g. because of network error), the last locally-cached extent is used instead.
     */
    private suspend fun resolveExtent(communityId: CommunityId): Area? {
        // Without a cached file the timestamp check is skipped and the full extent is downloaded.
        val cachedTimestamp = extentStore.getExtentTimestamp(communityId)
        if (cachedTimestamp != null) {
            val result = trackingParametersAdapter.save(communityId)

            val serverTimestamp = when (result) {
                is ApiResult.Success -> result.value
                is ApiResult.Failure -> Instant.ofEpochMilli(0)
            }

            // Equal timestamps count as up to date.
            if (cachedTimestamp >= serverTimestamp) {
                return cachedExtent ?: loadCachedExtent(communityId)
            }
        }

        return when (val response = trackingParametersAdapter.load(communityId)) {
            is ApiResult.Success -> cacheExtent(communityId, response.value)
            is ApiResult.Failure -> loadCachedExtent(communityId)
        }
    }

    private fun cacheExtent(communityId: CommunityId, collection: FeatureCollection): Area? {
        // Written to disk first; a failed write is swallowed by the store, yet the memory copy is
        // still set.
        extentStore.saveExtent(communityId, collection)
        return Area.fromFeatureCollection(collection).also { cachedExtent = it }
    }

    private fun loadCachedExtent(communityId: CommunityId): Area? {
        return extentStore.loadExtent(communityId)?.let {
            Area.fromFeatureCollection(it).also { cachedExtent = it }
        }
    }
}
