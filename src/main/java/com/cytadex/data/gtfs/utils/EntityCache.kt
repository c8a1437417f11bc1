package com.cytadex.data.gtfs.utils

import com.cytadex.data.configuration.ConfigurationDataSource
import com.cytadex.data.gtfs.metroentitiy.page.MetroEntityPageFetcher
import com.cytadex.data.gtfs.metroentitiy.single.MetroEntitySingleFetcher
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.cytadex.data.gtfs.migration.GtfsMigrationRunner
import com.cytadex.metroentities.MetroEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import metro.Identifiable
import metro.TransitEntity

/**
 * Serves the metro entities of one kind by id: from the memory cache, then the GTFS database, then
 * (for a new revision) the unchanged entities of the previous revision, and last the CDN, whose
 * answers are stored in the database and the cache.
 */
class EntityCache<Entity : Identifiable, Data : TransitEntity>(
    private val scope: CoroutineScope,
    private val configurationDataSource: ConfigurationDataSource,
    private val metroRevisionRepository: MetroRevisionInfoRepository,
    private val migrationRunner: GtfsMigrationRunner,
    private val singleFetcher: MetroEntitySingleFetcher,
    private val pageFetcher: MetroEntityPageFetcher,
    private val support: MetroEntitySupport,
    private val metroEntityType: MetroEntityType,
    private val populateFromCache: suspend (metroId: String, metroRevision: String, metroLanguage: String, id: String) -> Data?,
    private val load: suspend (metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>) -> Collection<Entity>,
    private val transform: suspend (input: Entity) -> Data,
    private val syncEntity: suspend (metroId: String, metroRevision: String, metroLanguage: String, serverEntity: MVSyncedEntity) -> Entity,
    private val putAllToCache: suspend (Collection<Entity>) -> Unit,
    private val putToCache: suspend (Data) -> Unit,
    private val getDirtyIds: (GtfsMigrationInfo) -> DirtyIds?,
    private val setId: Entity.(id: String) -> Entity,
) {

    /**
     * Ids found nowhere are left out of the result.
     */
    suspend fun get(metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>): Collection<Data> {
        val result = ArrayList<Data>(ids.size)
        val missing = LinkedHashSet(ids)
        takeCached(metroId, metroRevision, metroLanguage, missing, result)
        if (missing.isEmpty()) return result
        support.withLock(metroEntityType, metroId) {
            addStored(load(metroId, metroRevision, metroLanguage, missing), missing, result)
            // An entity can stand for ids besides its own (a line group for its lines): the cache now answers those.
            takeCached(metroId, metroRevision, metroLanguage, missing, result)
            if (missing.isNotEmpty()) migrate(metroId, metroRevision, metroLanguage, missing, result)
            takeCached(metroId, metroRevision, metroLanguage, missing, result)
            if (missing.isNotEmpty()) fetch(metroId, metroRevision, metroLanguage, missing, result)
            takeCached(metroId, metroRevision, metroLanguage, missing, result)
        }
        return result
    }

    /** Moves each missing id that the memory cache holds to the result. */
    private suspend fun takeCached(metroId: String, metroRevision: String, metroLanguage: String, missing: MutableSet<String>, result: MutableList<Data>) {
        val iterator = missing.iterator()
        while (iterator.hasNext()) {
            populateFromCache(metroId, metroRevision, metroLanguage, iterator.next())?.let {
                iterator.remove()
                result.add(it)
            }
        }
    }

    private suspend fun addStored(entities: Collection<Entity>, missing: MutableSet<String>, result: MutableList<Data>) {
        for (entity in entities) {
            val data = transform(entity)
            putToCache(data)
            if (missing.remove(entity.id)) result.add(data)
        }
    }

    /**
     * Entities that the migration from the previous revision left clean are copied to this revision
     * instead of being fetched again.
     */
    private suspend fun migrate(metroId: String, metroRevision: String, metroLanguage: String, missing: MutableSet<String>, result: MutableList<Data>) {
        val migration = migrationRunner.getMigrationInfo(metroId, metroRevision) ?: return
        // A migration that doesn't list this kind's changed ids leaves every id to be fetched.
        val dirtyIds = getDirtyIds(migration) ?: return
        val cleanIds = missing.filterTo(HashSet()) { it !in dirtyIds }
        if (cleanIds.isEmpty()) return
        val copied = load(metroId, migration.fromMetroRevision, metroLanguage, cleanIds).map { it.setId(metroRevision) }
        putAllToCache(copied)
        addStored(copied, missing, result)
    }

    /**
     * A few ids are fetched a page at a time when the configuration gives a page size; the rest
     * one by one, at most maxParallelism requests at once.
     */
    private suspend fun fetch(metroId: String, metroRevision: String, metroLanguage: String, missing: MutableSet<String>, result: MutableList<Data>) {
        val pageSize = configurationDataSource.fetchConfiguration(metroId, GtfsConfigKeys.cdnEntitiesPageSize)
        val maxParallelism = configurationDataSource.fetchConfiguration(metroId, GtfsConfigKeys.cdnEntitiesMaxParallelism)
        if (pageSize > 0 && missing.size in 1..maxParallelism) {
            val pages = (0..missing.size / pageSize).map { page ->
                scope.async { pageFetcher.fetch(metroId, metroRevision, metroLanguage, metroEntityType, page, pageSize) }
            }
            store(metroId, metroRevision, metroLanguage, pages.awaitAll().flatten(), missing, result)
        }
        for (chunk in missing.toList().chunked(maxParallelism.coerceAtLeast(1))) {
            val items = chunk.map { id ->
                scope.async { singleFetcher.fetch(metroId, metroRevision, metroLanguage, metroEntityType, id) }
            }
            store(metroId, metroRevision, metroLanguage, items.awaitAll().flatten(), missing, result)
        }
    }

    private suspend fun store(
        metroId: String, metroRevision: String, metroLanguage: String,
        serverEntities: List<MVSyncedEntity>, missing: MutableSet<String>, result: MutableList<Data>,
    ) {
        val entities = serverEntities.map { syncEntity(metroId, metroRevision, metroLanguage, it) }
        if (entities.isEmpty()) return
        putAllToCache(entities)
        addStored(entities, missing, result)
    }
}
