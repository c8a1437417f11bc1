package com.cytadex.data.favorites.location

import kotlinx.coroutines.flow.Flow

/**
 * The current user's favorite places per metro: home, work and other saved locations.
 */
interface FavoriteLocationsRepository {

    suspend fun addFavoriteLocation(metroId: String, location: FavoriteLocationEntity)

    suspend fun setFavoriteWorkLocation(metroId: String, work: FavoriteLocationEntity?)

    suspend fun updateFavoriteLocation(location: FavoriteLocationEntity, metroId: String)

    suspend fun setFavoriteHomeLocation(metroId: String, home: FavoriteLocationEntity?)

    /**
     * Listen to changes in the favorite places of the metro with [metroId].
     */
    fun getFavoriteLocationsStream(metroId: String): Flow<FavoriteLocationsEntity>

    suspend fun removeFavoriteLocation(location: FavoriteLocationEntity, metroId: String)
}
