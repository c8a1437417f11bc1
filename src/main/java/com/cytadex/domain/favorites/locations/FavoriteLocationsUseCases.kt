package com.cytadex.domain.favorites.locations

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.location.FavoriteLocationEntity
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import crash.CrashReporter
import dagger.hilt.EntryPoints as EntryPointResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import metro.GtfsDataProvider

/**
 * The favourite places and stops of a metro in one stream, with the stops read at the metro's
 * revision. On failure the error is reported and an empty result is emitted instead.
 */
private fun favoriteLocationsAndStops(context: Context, metroId: String, metroRevision: String, message: String): Flow<FavoriteLocationsResult> {
    val repositories = EntryPointResolver.get(context, FavoritesRepositories::class.java)
    val gtfsBridge = EntryPointResolver.get(context, GtfsDataProvider::class.java).getGtfsUtils()
    return combine(
        repositories.locations().getFavoriteLocationsStream(metroId),
        repositories.stops().getFavoriteStopsStream(metroId, metroRevision),
    ) { locations, stops ->
        FavoriteLocationsResult(
            metroId, locations.home, locations.work,
            locations.locations.map { FavoriteLocationModel.FavoriteLocationWrapper(it) } +
                stops.stops.map { FavoriteLocationModel.FavoriteStopWrapper(it.stop) }
        )
    }.retryOnMetroRevisionMismatch(gtfsBridge).catch {
        CrashReporter.getInstance().recordException(ApplicationBugException(message, it))
        emit(FavoriteLocationsResult(metroId, null, null, listOf()))
    }
}

/** Reads a metro's favourite places and stops once, blocking the calling thread. */
object GetFavoriteLocationsAndStopsSyncUseCase {
    @JvmStatic
    fun getFavoriteLocationsAndStops(context: Context, metroId: String, metroRevision: String): FavoriteLocationsResult =
        runBlocking { favoriteLocationsAndStops(context, metroId, metroRevision, "Failed to load single favorite locations").first() }
}

/** A metro's favourite places and stops as LiveData that emits only changed values. */
object GetFavoriteLocationsAndStopsLiveDataSyncUseCase {
    @JvmStatic
    fun getFavoriteLocationsAndStopsLiveData(context: Context, metroId: String, metroRevision: String): LiveData<FavoriteLocationsResult> =
        favoriteLocationsAndStops(context, metroId, metroRevision, "Failed to load favorite locations").asLiveData().distinctUntilChanged()
}

/** Removes a saved place, blocking the calling thread until it is written. */
object RemoveFavoriteLocationSyncUseCase {
    @JvmStatic
    @Throws(InterruptedException::class)
    fun execute(context: Context, metroId: String, location: FavoriteLocationEntity) = runBlocking {
        EntryPointResolver.get(context, FavoritesRepositories::class.java).locations().removeFavoriteLocation(location, metroId)
    }
}
