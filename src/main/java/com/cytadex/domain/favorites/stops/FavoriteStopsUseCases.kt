/*
 * Reads a metro's favourite stops for Java callers, either once by blocking or as LiveData, from
 * one shared private stream. The stream gets the GTFS helper and the favourites repositories from
 * the context's Hilt entry points, retries on a metro revision mismatch, and turns any remaining
 * error into a crash report plus an empty FavoriteStops for that metro.
 */
package com.cytadex.domain.favorites.stops

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.stop.FavoriteStops
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import crash.CrashReporter
import dagger.hilt.EntryPoints as EntryPointResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import metro.GtfsDataProvider

/** On failure the error is reported and an empty [FavoriteStops] is emitted instead. */
private fun favoriteStops(context: Context, metroId: String, metroRevision: String, message: String): Flow<FavoriteStops> {
    val gtfsBridge = EntryPointResolver.get(context, GtfsDataProvider::class.java).getGtfsUtils()
    return EntryPointResolver.get(context, FavoritesRepositories::class.java).stops()
        .getFavoriteStopsStream(metroId, metroRevision)
        .retryOnMetroRevisionMismatch(gtfsBridge)
        .catch {
            CrashReporter.getInstance().recordException(ApplicationBugException(message, it))
            // The fallback keeps metroId, so the empty result still names the metro it belongs to.
            emit(FavoriteStops(metroId, listOf()))
        }
}

/** Reads a metro's favourite stops once, blocking the calling thread. */
object GetFavoriteStopsSyncUseCase {
    @JvmStatic
    fun getFavoriteStops(context: Context, metroId: String, metroRevision: String): FavoriteStops =
        runBlocking { favoriteStops(context, metroId, metroRevision, "Failed to load single favorite stops").first() }
}

/** A metro's favourite stops as LiveData that emits only changed values. */
object GetFavoriteStopsLiveDataSyncUseCase {
    /**
     * distinctUntilChanged drops an emission equal to the previous one, so a retry that yields the
     * same stops doesn't notify observers again.
     */
    @JvmStatic
    fun getFavoriteStopsLiveData(context: Context, metroId: String, metroRevision: String): LiveData<FavoriteStops> =
        favoriteStops(context, metroId, metroRevision, "Failed to load favorite stops").asLiveData().distinctUntilChanged()
}
