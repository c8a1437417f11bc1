/*
 * Resolves a set of ids within one metro id, revision and language to models. It serves cache hits
 * first, then loads, transforms and caches only the ids the cache lacked.
 */
package com.cytadex.data.gtfs.utils

import metro.TransitEntity

internal class GtfsDataConverter<I : TransitEntity, out O : TransitEntity>(
    private val populateFromCache: suspend (metroId: String, metroRevision: String, metroLanguage: String, id: String) -> O?,
    private val populateToCache: suspend (data: @UnsafeVariance O) -> Unit,
    private val load: suspend (metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>) -> Collection<I>,
    private val transform: suspend (input: I) -> O
) {

    suspend fun convert(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        ids: Set<String>,
    ): Collection<O> {
        val result = ArrayList<O>(ids.size)
        // The copy lets cache hits be removed without changing the caller's set.
        val missingIds = HashSet(ids)
        ids.forEach { id ->
            val cachedEntity = populateFromCache(metroId, metroRevision, metroLanguage, id)
            if (cachedEntity != null) {
                // Removal uses the cached model's own id, so a hit stored under a different id
                // leaves the requested id missing, and that id is loaded as well.
                missingIds.remove(cachedEntity.id)
                result.add(cachedEntity)
            }
        }
        // With ids {a, b} and only a cached, load receives {b}. Results list hits in ids order,
        // then loaded models; ids that load cannot find are simply absent.
        load(metroId, metroRevision, metroLanguage, missingIds).forEach { entity ->
            val transformedData = transform(entity)
            populateToCache(transformedData)
            missingIds.remove(transformedData.id)
            result.add(transformedData)
        }
        return result
    }
}
