package com.cytadex.data.gtfs.utils

import androidx.collection.f0_2
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityType
import com.tranzmate.cytadex.protocol.sync.MVSyncedEntity

interface GtfsBridge {

    fun syncEntity(type: MVSyncEntityType, entity: MVSyncedEntity, cache: f0_2<Any, Collection<Any>>)

    suspend fun fetchEntities(metroId: String, metroRevision: String, cache: f0_2<*, *>): Boolean

    /**
     * Returning true makes retryOnMetroRevisionMismatch collect the flow again; false lets the
     * error propagate.
     */
    suspend fun handleError(error: Throwable): Boolean
}
