package com.cytadex.domain.favorites.routes

import android.content.Context
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.routes.FavoriteRoutes
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import crash.CrashReporter
import dagger.hilt.EntryPoints as EntryPointResolver
import app.favorites.mapping.FavoritesRepositories
import metro.GtfsDataProvider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Fetches favorite routes for the specified metro area as a single, one-time snapshot.
 *
 * Collects only the first emission of the favorite routes Flow, after retrying on metro
 * revision mismatches through [retryOnMetroRevisionMismatch].
 *
 * If the Flow fails, the [catch] operator reports the exception and emits an empty
 * [FavoriteRoutes], which is then returned.
 *
 * The call blocks the calling thread until the first Flow emission (or failure) completes.
 */
object GetFavoriteRoutesSyncUseCase {

    /**
     * @param context The [Context] used to resolve [FavoritesRepositories] and [GtfsDataProvider].
     * @param metroId The metro identifier to fetch favorite routes for.
     * @param metroRevision The current revision of the metro data to ensure consistency.
     * @return A [FavoriteRoutes] snapshot for the given metro.
     */
    @JvmStatic
    @JvmName("getFavoriteRoutes")
    operator fun invoke(
        context: Context,
        metroId: String,
        metroRevision: String
    ): FavoriteRoutes {
        // Blocks until the first value arrives, so a flow that never emits keeps the caller
        // waiting. Thread interruption ends the wait with InterruptedException.
        return runBlocking(EmptyCoroutineContext) {
            val routesRepository: FavoriteRoutesRepository =
                EntryPointResolver.get(context, FavoritesRepositories::class.java).routes()
            val gtfsBridge = EntryPointResolver.get(context, GtfsDataProvider::class.java).getGtfsUtils()

            routesRepository.getFavoriteRoutesStream(metroId, metroRevision)
                .retryOnMetroRevisionMismatch(gtfsBridge)
                .catch {
                    CrashReporter
                        .getInstance()
                        .recordException(ApplicationBugException("Failed to load single favorite routes", it))
                    emit(FavoriteRoutes(metroId, listOf()))
                }
                .first()
        }
    }
}
