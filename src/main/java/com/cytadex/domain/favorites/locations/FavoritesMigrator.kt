package com.cytadex.domain.favorites.locations

import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import kotlinx.coroutines.flow.first

/**
 * Carries the favourite places of a metro that was replaced over to the metro that replaces it:
 * home and work where the new metro has none, and every other saved place.
 */
object FavoritesMigrator {
    suspend fun migrate(repository: FavoriteLocationsRepository, fromMetroId: String, toMetroId: String) {
        val from = repository.getFavoriteLocationsStream(fromMetroId).first()
        val to = repository.getFavoriteLocationsStream(toMetroId).first()
        if (to.home == null) from.home?.let { repository.setFavoriteHomeLocation(toMetroId, it) }
        if (to.work == null) from.work?.let { repository.setFavoriteWorkLocation(toMetroId, it) }
        from.locations.filter { it !in to.locations }.forEach { repository.addFavoriteLocation(toMetroId, it) }
    }
}
