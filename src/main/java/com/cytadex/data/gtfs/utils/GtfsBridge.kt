package com.cytadex.data.gtfs.utils

import androidx.collection.MutableScatterMap
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity

/**
 * Decodes synced entities into per-type groups and persists them for one metro revision.
 */
interface GtfsBridge {
    /**
     * A true result means the caller should retry the failed operation: returning true makes
     * retryOnMetroRevisionMismatch collect the flow again; false lets the error propagate.
     */
    suspend fun retryOnMetroRevisionMismatch(t: Throwable): Boolean

    suspend fun insert(metroId: String, metroRevision: String, map: MutableScatterMap<Any, MutableCollection<Any>>)

    fun syncEntity(mvEntityType: MVSyncEntityType, mvEntity: MVSyncedEntity, dest: MutableScatterMap<Any, MutableCollection<Any>>)
}
