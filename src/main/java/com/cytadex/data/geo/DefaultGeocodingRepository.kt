package com.cytadex.data.geo

import androidx.collection.LruCache
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.geo.remote.DefaultForwardGeocodingRemoteDataSource
import com.cytadex.data.geo.remote.DefaultReverseGeocodingRemoteDataSource
import geocoding.GeocodingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class DefaultGeocodingRepository(
    private val processScope: CoroutineScope,
    private val forwardGeocodingRemoteDataSource: DefaultForwardGeocodingRemoteDataSource,
    private val reverseGeocodingRemoteDataSource: DefaultReverseGeocodingRemoteDataSource
) : GeocodingRepository {
    /**
     * Caches hold the Deferred, not the result, so callers share in-flight requests. Up to 100
     * keys each, least recently used evicted. A failed Deferred is removed from its cache, so a
     * later lookup starts a new request.
     */
    private val forwardResultCache = LruCache<String, Deferred<GeocodingResult>>(100)
    private val reverseResultCache = LruCache<LatLonE6, Deferred<GeocodingResult>>(100)
    override suspend fun getForwardGeocodingResult(
        metroId: String,
        addressName: String
    ): GeocodingResult {
        // Example: metroId "12" and addressName "Main St" give key "12_Main St".
        val key = "${metroId}_$addressName"
        return getOrPut(forwardResultCache, key) {
            forwardGeocodingRemoteDataSource.getForwardGeocodingResult(
                metroId,
                addressName
            )
        }.await()
    }

    override suspend fun getReverseGeocodingResult(coordinates: LatLonE6): GeocodingResult {
        return getOrPut(reverseResultCache, coordinates) {
            reverseGeocodingRemoteDataSource.getReverseGeocodingResult(coordinates)
        }.await()
    }

    // Checked again under the lock so concurrent callers share one request per key.
    fun <K : Any> getOrPut(
        cache: LruCache<K, Deferred<GeocodingResult>>,
        key: K,
        mapping: suspend () -> GeocodingResult
    ): Deferred<GeocodingResult> {
        // Unlocked read first, so cache hits skip the lock.
        fun tryGet(): Deferred<GeocodingResult>? = cache[key]
        return tryGet() ?: synchronized(cache) {
            // Started in processScope, so cancelling one awaiting caller does not cancel the
            // shared request.
            tryGet() ?: processScope.async {
                mapping()
            }.also {
                cache.put(key, it)
                it.invokeOnCompletion { cause ->
                    if (cause != null) synchronized(cache) { if (cache[key] === it) cache.remove(key) }
                }
            }
        }
    }
}
