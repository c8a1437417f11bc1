package com.cytadex.domain.favorites.routes

import android.content.Context
import com.cytadex.data.favorites.routes.FavoriteRoute as FavoriteRoute2
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import dagger.hilt.EntryPoints as EntryPointResolver
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.runBlocking

/**
 * Updates an existing favorite route through a blocking interface.
 *
 * Obtains the [FavoriteRoutesRepository] from the provided [Context] via [FavoritesRepositories]
 * and runs the `updateRoute` call inside [runBlocking], so the calling thread waits until it completes.
 */
object UpdateFavoriteRouteSyncUseCase {

    /**
     * @param context The context used to resolve [FavoritesRepositories].
     * @param metroId The unique identifier of the metro area.
     * @param route The [FavoriteRoute2] containing the updated data.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    operator fun invoke(
        context: Context,
        metroId: String,
        route: FavoriteRoute2
    ) {
        // Exceptions from updateRoute are rethrown to the caller by runBlocking. Interrupting the
        // waiting thread cancels the call and surfaces as the declared InterruptedException.
        runBlocking {
            // The repository is resolved on every call, so this object holds no repository.
            EntryPointResolver.get(context, FavoritesRepositories::class.java)
                .routes()
                .updateFavoriteRoute(metroId, route)
        }
    }
}
