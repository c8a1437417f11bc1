package com.cytadex.data.favorites.stop.local

import app.datastore.MultiProcessDataStores

/**
 * Stores the favorite stops of each metro in that metro's own store; stops are matched by id.
 */
class DefaultFavoriteStopsLocalDataSource(val dataStore: MultiProcessDataStores<FavoriteStopsEntity?>) {

    /**
     * A stop whose id is already saved leaves the data unchanged.
     */
    suspend fun addFavoriteStop(metroId: String, stop: FavoriteStopEntity) {
        dataStore.getStore(metroId).updateData { stops ->
            when {
                stops == null -> FavoriteStopsEntity(metroId, listOf(stop))
                stops.entities.any { it.stopId == stop.stopId } -> stops
                else -> stops.copy(entities = stops.entities + stop)
            }
        }
    }

    suspend fun removeFavoriteStop(metroId: String, stopId: String) {
        dataStore.getStore(metroId).updateData { stops ->
            stops?.copy(entities = stops.entities.filterNot { it.stopId == stopId })
        }
    }
}
