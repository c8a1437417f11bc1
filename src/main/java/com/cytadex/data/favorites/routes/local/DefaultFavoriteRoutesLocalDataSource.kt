package com.cytadex.data.favorites.routes.local

import app.datastore.MultiProcessDataStores
import kotlinx.coroutines.flow.Flow

/**
 * Stores the favorite routes of each metro in that metro's own store; routes are matched by id.
 */
internal class DefaultFavoriteRoutesLocalDataSource(private val dataStore: MultiProcessDataStores<FavoriteRoutesEntity?>) {

    fun getRoutesStream(metroId: String): Flow<FavoriteRoutesEntity?> = dataStore.getStore(metroId).data

    /**
     * A route whose id is already saved leaves the data unchanged.
     */
    suspend fun addRoute(metroId: String, route: FavoriteRouteEntity) {
        dataStore.getStore(metroId).updateData { routes ->
            when {
                routes == null -> FavoriteRoutesEntity(metroId, listOf(route))
                routes.routes.any { it.id == route.id } -> routes
                else -> routes.copy(routes = routes.routes + route)
            }
        }
    }

    /**
     * Replaces the saved route with the same id in place; an unknown id changes nothing.
     */
    suspend fun updateRoute(metroId: String, route: FavoriteRouteEntity) {
        dataStore.getStore(metroId).updateData { routes ->
            routes?.copy(routes = routes.routes.map { if (it.id == route.id) route else it })
        }
    }

    suspend fun removeRoute(metroId: String, routeId: String) {
        dataStore.getStore(metroId).updateData { routes ->
            routes?.copy(routes = routes.routes.filterNot { it.id == routeId })
        }
    }
}
