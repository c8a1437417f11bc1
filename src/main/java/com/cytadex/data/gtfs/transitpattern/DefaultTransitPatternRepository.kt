/*
 * Serves stop patterns by id through a converter built by GtfsConverterFactory. The factory is
 * given a lambda for each stage: memory cache lookup, database read, turning a stored entity into
 * a TransitPattern2, turning a synced server pattern into an entity, database insert, cache
 * insert, picking the migration's dirty pattern ids, and re-stamping an entity with another
 * revision. Every lookup is handed to runInScope with the repository's own scope.
 */
package com.cytadex.data.gtfs.transitpattern

import androidx.collection.LruCache
import com.cytadex.data.gtfs.utils.GtfsConverterFactory
import com.cytadex.data.gtfs.utils.getEntity
import com.cytadex.data.gtfs.utils.putEntity
import com.cytadex.metroentities.MetroEntityType
import coroutines.runInScope
import kotlinx.coroutines.CoroutineScope
import metro.TransitPattern2
import metro.TransitPatternEntity
import transit.patterns.TransitPatternDatabase

/**
 * Serves stop patterns from a memory cache, the GTFS database and the synced trip patterns.
 */
internal class DefaultTransitPatternRepository(
    private val scope: CoroutineScope,
    private val localDataSource: TransitPatternDatabase,
    factory: GtfsConverterFactory<TransitPatternEntity, TransitPattern2>,
) : TransitPatternRepository {

    /**
     * Holds at most 1000 patterns and evicts the least recently used beyond that.
     */
    private val cache = LruCache<String, TransitPattern2>(1000)

    private val loader = factory.createConverter(
        MetroEntityType.TRANSIT_PATTERN,
        { metroId, metroRevision, metroLanguage, id -> cache.getEntity(metroId, metroRevision, metroLanguage, id) },
        { metroId, metroRevision, metroLanguage, ids ->
            localDataSource.database.transitPatternDao().getPatterns(metroId, metroRevision, metroLanguage, ids)
        },
        { entity ->
            TransitPattern2(entity.metroId, entity.metroRevision, entity.metroLanguage, entity.id, entity.stopIds, entity.stopNames)
        },
        { metroId, metroRevision, metroLanguage, syncedEntity ->
            // A synced pattern carries its stop ids only; the stop names stay empty.
            val pattern = syncedEntity.tripPattern
            // The server's integer ids become strings. Pattern 42 with stops [7, 9] is stored as
            // id "42" with stop ids "7" and "9".
            TransitPatternEntity(metroId, metroRevision, metroLanguage, pattern.patternId.toString(),
                pattern.stopIds.map(Int::toString), emptyList())
        },
        { entities -> localDataSource.database.transitPatternDao().insertAll(entities) },
        { pattern -> cache.putEntity(pattern) },
        { migration -> migration.dirtyPatternIds },
        { metroRevision -> copy(metroRevision = metroRevision) },
    )

    override suspend fun getTransitPatterns(
        metroId: String,
        metroRevision: String,
        metroLanguage: String,
        patternIds: Set<String>,
    ): Collection<TransitPattern2> = scope.runInScope {
        // Runs in the repository's scope passed to runInScope, not directly in the caller's
        // coroutine.
        loader.get(metroId, metroRevision, metroLanguage, patternIds)
    }
}
