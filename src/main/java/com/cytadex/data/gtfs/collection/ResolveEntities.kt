/*
 * Turns per-metro id sets into one map of entities keyed by MetroEntityId, fetching each metro's
 * entities after awaiting its revision info.
 */
package com.cytadex.data.gtfs.collection

import androidx.collection.ArrayMap
import com.cytadex.core.model.metro.MetroEntityId
import kotlinx.coroutines.Deferred
import metro.TransitEntity

internal suspend fun resolveEntities(
    ids: Map<String, Set<String>>,
    metroRevisionInfo: Map<String, Deferred<Pair<String, String>?>>,
    resolver: suspend (
        metroId: String,
        revisionId: String,
        preferredLanguage: String,
        entityIds: Set<String>
    ) -> Collection<TransitEntity>
): Map<MetroEntityId, TransitEntity> {
    if (ids.isEmpty()) return emptyMap()
    // Capacity is the total id count, e.g. {a: {1, 2}, b: {3}} gives 3, one slot per id.
    val resultCapacity = ids.values.sumOf { it.size }
    val result = ArrayMap<MetroEntityId, TransitEntity>(resultCapacity)
    for ((metroId, entityIds) in ids) {
        // Metros are handled one after another, and a missing entry or a null result throws.
        val revisionInfo = metroRevisionInfo[metroId]?.await()
            ?: throw NoSuchElementException("Metro revision information not found for metro id:$metroId")
        val entities = resolver(
            metroId,
            revisionInfo.first,
    /*preferredLanguage=*/revisionInfo.second,
            entityIds
        )
        for (entity in entities) {
            // Keys use the entity's own metro id and id, so a duplicate replaces the earlier
            // entry.
            result[MetroEntityId(entity.metroId, entity.id)] = entity
        }
    }
    return result
}
