/*
 * Reads and edits the favorite locations stored under each metro id, reaching that metro's store
 * through getStore(metroId). Every edit goes through updateData, whose lambda gets the current
 * value and returns the value to keep. A null value means nothing is stored yet: adding a location
 * or setting home or work creates an entity, while removing or updating leaves it null.
 */
package com.cytadex.data.favorites.location.local

import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.favorites.location.FavoriteLocationsEntity
import app.datastore.MultiProcessDataStores
import kotlinx.coroutines.flow.Flow

class DefaultFavoriteLocationsLocalDataSource(val dataStore: MultiProcessDataStores<FavoriteLocationsEntity?>) {

    fun getFavoriteLocationsStream(metroId: String): Flow<FavoriteLocationsEntity?> = dataStore.getStore(metroId).data

    suspend fun addFavoriteLocation(location: FavoriteLocationEntity, metroId: String) {
        // Locations match by id only, so adding an id that is already stored keeps the old entry
        // unchanged; updateFavoriteLocation is what replaces it.
        dataStore.getStore(metroId).updateData { favoriteLocations ->
            if (favoriteLocations == null) FavoriteLocationsEntity(metroId, locations = listOf(location))
            else if (favoriteLocations.locations.any { it.id == location.id }) favoriteLocations
            else {
                val locations = favoriteLocations.locations.toMutableList()
                locations.add(location)
                favoriteLocations.copy(locations = locations)
            }
        }
    }

    suspend fun setFavoriteHomeLocation(home: FavoriteLocationEntity?, metroId: String) {
        // Passing null clears home, and on an empty store this still creates an entity that holds
        // only the metro id.
        dataStore.getStore(metroId).updateData { favoriteLocations ->
            favoriteLocations?.copy(home = home) ?: FavoriteLocationsEntity(metroId, home = home)
        }
    }

    suspend fun setFavoriteWorkLocation(work: FavoriteLocationEntity?, metroId: String) {
        dataStore.getStore(metroId).updateData { favoriteLocations ->
            favoriteLocations?.copy(work = work) ?: FavoriteLocationsEntity(metroId, work = work)
        }
    }

    suspend fun removeFavoriteLocation(location: FavoriteLocationEntity, metroId: String) {
        dataStore.getStore(metroId).updateData { favoriteLocations ->
            if (favoriteLocations == null) null
            else if (favoriteLocations.locations.any { it.id == location.id }) {
                val locations = favoriteLocations.locations.toMutableList()
                // removeAll drops every entry with this id, not just the first.
                locations.removeAll { it.id == location.id }
                favoriteLocations.copy(locations = locations)
            }
            else favoriteLocations
        }
    }

    suspend fun updateFavoriteLocation(location: FavoriteLocationEntity, metroId: String) {
        dataStore.getStore(metroId).updateData { favoriteLocations ->
            if (favoriteLocations == null) null
            else {
                // Only the first entry with a matching id is replaced; for example, with ids [a,
                // b] and an edited b, the index is 1, so b's slot is overwritten and the order is
                // kept.
                val currentIndex = favoriteLocations.locations.indexOfFirst { it.id == location.id }
                if (currentIndex < 0) favoriteLocations
                else {
                    val locations = favoriteLocations.locations.toMutableList()
                    locations[currentIndex] = location
                    favoriteLocations.copy(locations = locations)
                }
            }
        }
    }
}
