package com.cytadex.domain.favorites.routes

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.distinctUntilChanged
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.routes.FavoriteRoutes
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.gtfs.utils.retryOnMetroRevisionMismatch
import crash.CrashReporter
import dagger.hilt.EntryPoints as EntryPointResolver
import app.favorites.mapping.FavoritesRepositories
import metro.GtfsDataProvider
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Returns a [LiveData] of [FavoriteRoutes] for the specified metro area.
 *
 * Observes the favorite routes of the given metro, retries on metro revision mismatches,
 * and bridges the resulting Flow to a [LiveData] that only emits distinct values.
 * On failure the error is reported and an empty [FavoriteRoutes] is emitted instead.
 *
 * The [LiveData] is built inside [runBlocking], so the calling thread is blocked meanwhile.
 */
object GetFavoriteRoutesLiveDataSyncUseCase {

    /**
     * @param context The [Context] used to resolve [FavoritesRepositories] and [GtfsDataProvider].
     * @param metroId The metro identifier to fetch favorite routes for.
     * @param metroRevision The current revision of the metro data to ensure consistency.
     * @return A [LiveData] that emits the favorite routes.
     */
    @JvmStatic
    @JvmName("getFavoriteRoutesLiveData")
    operator fun invoke(
        context: Context,
        metroId: String,
        metroRevision: String
    ): LiveData<FavoriteRoutes> {
        // runBlocking only covers resolving dependencies and building the LiveData. asLiveData
        // collects the flow later, while the LiveData has active observers, not on this thread.
        return runBlocking(EmptyCoroutineContext) {
            val routesRepository: FavoriteRoutesRepository =
                EntryPointResolver.get(context, FavoritesRepositories::class.java).routes()
            val gtfsBridge = EntryPointResolver.get(context, GtfsDataProvider::class.java).getGtfsUtils()

            val routesFlow = routesRepository
                .getFavoriteRoutesStream(metroId, metroRevision)
                .retryOnMetroRevisionMismatch(gtfsBridge)
                .catch {
                    CrashReporter
                        .getInstance()
                        .recordException(ApplicationBugException("Failed to load favorite routes", it))
                    emit(FavoriteRoutes(metroId, listOf()))
                }

            // A FavoriteRoutes value equal to the previous one, compared with equals, is not
            // delivered again.
            routesFlow.asLiveData().distinctUntilChanged()
        }
    }
}
