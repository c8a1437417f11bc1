package com.cytadex.data.gtfs.utils

import androidx.collection.MutableScatterMap
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity

interface GtfsBridge {

    fun syncEntity(type: MVSyncEntityType, entity: MVSyncedEntity, cache: MutableScatterMap<Any, Collection<Any>>)

    suspend fun fetchEntities(metroId: String, metroRevision: String, cache: MutableScatterMap<*, *>): Boolean

    /**
     * Returning true makes retryOnMetroRevisionMismatch collect the flow again; false lets the
     * error propagate.
     */
    suspend fun handleError(error: Throwable): Boolean
}
