package com.cytadex.data.favorites.stop

import com.cytadex.data.favorites.FavoriteSource
import kotlinx.coroutines.flow.Flow

/** A repository that is in charge of fetching and updating favorite stops. */
interface FavoriteStopsRepository {

    /**
     * Open a stream for the favorite stops of this current metro.
     *
     * @param metroId The requested metro Id.
     * @param metroRevision The requested metro Revision.
     */
    fun getFavoriteStopsStream(metroId: String, metroRevision: String): Flow<FavoriteStops>

    /** Remove a favorite stop item from this current metro. */
    suspend fun removeFavoriteStop(metroId: String, stopId: String)

    /** Add a new favorite stop item to this current metro. */
    suspend fun addFavoriteStop(metroId: String, stopId: String, source: FavoriteSource)
}
