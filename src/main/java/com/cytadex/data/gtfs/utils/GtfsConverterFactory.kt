package com.cytadex.data.gtfs.utils

import com.cytadex.metroentities.MetroEntityType
import com.cytadex.data.gtfs.migration.DirtyIds
import com.cytadex.data.gtfs.migration.GtfsMigrationInfo
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity
import metro.Identifiable
import metro.TransitEntity

interface GtfsConverterFactory<Entity : TransitEntity, Data : Identifiable> {

    /**
     * syncEntity takes metroRevision, metroLanguage, metroId in that order, unlike the other
     * callbacks, which start with metroId.
     */
    fun createConverter(
        metroEntityType: MetroEntityType,
        populateFromCache: suspend (metroId: String, metroRevision: String, metroLanguage: String, id: String) -> Data?,
        load: suspend (metroId: String, metroRevision: String, metroLanguage: String, ids: Set<String>) -> Collection<Entity>,
        transform: suspend (input: Entity) -> Data,
        syncEntity: suspend (metroRevision: String, metroLanguage: String, metroId: String, serverEntity: MVSyncedEntity) -> Entity,
        putAllToCache: suspend (Collection<Entity>) -> Unit,
        putToCache: suspend(Data) -> Unit,
        getDirtyIds: (GtfsMigrationInfo) -> DirtyIds,
        setId: Entity.(id: String) -> Entity
    ): EntityCache<Entity, Data>
}
