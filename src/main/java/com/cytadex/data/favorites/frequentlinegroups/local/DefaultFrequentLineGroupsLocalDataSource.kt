package com.cytadex.data.favorites.frequentlinegroups.local

import app.datastore.MultiProcessDataStores
import kotlinx.coroutines.flow.Flow

/**
 * Keeps the frequent line groups of each metro in that metro's own store.
 */
class DefaultFrequentLineGroupsLocalDataSource(private val dataStore: MultiProcessDataStores<FrequentLineGroupsEntity?>) {

    fun getFrequentLineGroupsEntityStream(metroId: String): Flow<FrequentLineGroupsEntity?> = dataStore.getStore(metroId).data

    /** A new message replaces the metro's list as a whole. */
    suspend fun setFrequentLineGroups(metroId: String, lineGroupIds: List<String>) {
        dataStore.getStore(metroId).updateData { FrequentLineGroupsEntity(metroId, lineGroupIds) }
    }

    suspend fun removeFrequentLineGroup(metroId: String, lineGroupId: String) {
        dataStore.getStore(metroId).updateData { entity ->
            entity?.copy(lineGroupIds = entity.lineGroupIds - lineGroupId)
        }
    }
}
