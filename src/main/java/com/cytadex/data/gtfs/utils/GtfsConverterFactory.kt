/*
 * Declares the contract for building one entity kind's EntityCache: the implementation receives
 * every type-specific step as a function parameter and returns the cache built from them.
 */
package com.cytadex.data.gtfs.utils

import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import metro.Identifiable
import metro.TransitEntity

/**
 * Builds the entity cache of one kind of metro entity: the stored row type Entity and the model
 * Data that callers read.
 */
interface GtfsConverterFactory<Entity : Identifiable, Data : TransitEntity> {

    /**
     * The parameters are a single-id cache lookup and a batch load by id set, both scoped by metro
     * id, revision and language. Then come the row-to-model transform, a row builder from a server
     * synced entity, writers for rows and for models, a dirty-id reader that may return null, and
     * an id setter on Entity.
     */
    fun createConverter(
        metroEntityType: MetroEntityType,
        populateFromCache: suspend (metroId: String, metroRevision: String, metroLanguage: String, id: String) -> Data?,
        load: suspend (metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>) -> Collection<Entity>,
        transform: suspend (input: Entity) -> Data,
        syncEntity: suspend (metroId: String, metroRevision: String, metroLanguage: String, serverEntity: MVSyncedEntity) -> Entity,
        putAllToCache: suspend (Collection<Entity>) -> Unit,
        putToCache: suspend(Data) -> Unit,
        getDirtyIds: (GtfsMigrationInfo) -> DirtyIds?,
        setId: Entity.(id: String) -> Entity
    ): EntityCache<Entity, Data>
}
