package com.cytadex.data.favorites.routes

import kotlinx.coroutines.flow.Flow

/**
 * The current user's favorite routes per metro.
 */
interface FavoriteRoutesRepository {

    /**
     * Listen to changes in the favorite routes of the metro with [metroId], with their stops read
     * at [metroRevision].
     */
    fun getFavoriteRoutesStream(metroId: String, metroRevision: String): Flow<FavoriteRoutes>

    suspend fun removeFavoriteRoute(metroId: String, routeId: String)

    suspend fun updateFavoriteRoute(metroId: String, route: FavoriteRoute)

    suspend fun addFavoriteRoute(metroId: String, route: FavoriteRoute)
}
