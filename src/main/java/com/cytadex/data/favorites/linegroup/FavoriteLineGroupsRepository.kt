package com.cytadex.data.favorites.linegroup

import com.cytadex.data.favorites.FavoriteSource
import kotlinx.coroutines.flow.Flow

/**
 * [FavoriteLineGroupsRepository] is used as a container of all the current user's favorite lines.
 * Use it to add and remove line groups as favorites, and to listen to changes in the list of favorite line groups.
 */
interface FavoriteLineGroupsRepository {

    /**
     * Remove the line group for [lineGroupId] from favorites.
     */
    suspend fun removeFavoriteLineGroup(metroId: String, lineGroupId: String)

    /**
     * Add a line group as a favorite. The resulting favorite line group will have the given [source].
     */
    suspend fun addFavoriteLineGroup(metroId: String, lineGroupId: String, source: FavoriteSource)

    /**
     * Listen to changes in the list of favorite line groups for the metro with [metroId].
     */
    fun getFavoriteLinesGroupStream(metroId: String, metroRevision: String): Flow<FavoriteLineGroups>
}
