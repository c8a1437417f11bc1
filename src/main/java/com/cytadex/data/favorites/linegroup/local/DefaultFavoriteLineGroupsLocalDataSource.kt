package com.cytadex.data.favorites.linegroup.local

import app.datastore.MultiProcessDataStores
import kotlinx.coroutines.flow.Flow

/**
 * Stores the favorite line groups of each metro in that metro's own store; groups are matched by
 * id.
 */
class DefaultFavoriteLineGroupsLocalDataSource(private val dataStore: MultiProcessDataStores<FavoriteLineGroupsEntity?>) {

    fun getFavoriteLineGroupsEntityStream(metroId: String): Flow<FavoriteLineGroupsEntity?> = dataStore.getStore(metroId).data

    /**
     * A line group whose id is already saved leaves the data unchanged.
     */
    suspend fun addFavoriteLineGroup(metroId: String, lineGroup: FavoriteLineGroupEntity) {
        dataStore.getStore(metroId).updateData { lineGroups ->
            when {
                lineGroups == null -> FavoriteLineGroupsEntity(metroId, listOf(lineGroup))
                lineGroups.favoriteLineGroups.any { it.identifier == lineGroup.identifier } -> lineGroups
                else -> lineGroups.copy(favoriteLineGroups = lineGroups.favoriteLineGroups + lineGroup)
            }
        }
    }

    suspend fun removeFavoriteLineGroup(metroId: String, lineGroupId: String) {
        dataStore.getStore(metroId).updateData { lineGroups ->
            lineGroups?.copy(favoriteLineGroups = lineGroups.favoriteLineGroups.filterNot { it.identifier == lineGroupId })
        }
    }
}
