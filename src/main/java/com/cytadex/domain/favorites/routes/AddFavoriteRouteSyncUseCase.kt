package com.cytadex.domain.favorites.routes

import android.content.Context
import com.cytadex.data.favorites.routes.FavoriteRoute as FavoriteRoute2
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import dagger.hilt.EntryPoints as EntryPointResolver
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.runBlocking

/**
 * Adds a favorite route through a blocking interface.
 *
 * Resolves the [FavoriteRoutesRepository] from the provided [Context] via [FavoritesRepositories]
 * and runs the `addRoute` call inside [runBlocking], so the calling thread waits until it completes.
 */
object AddFavoriteRouteSyncUseCase {

    /**
     * @param context The context used to resolve [FavoritesRepositories].
     * @param metroId The unique identifier for the metro area.
     * @param route The [FavoriteRoute2] to be persisted.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    operator fun invoke(
        context: Context,
        metroId: String,
        route: FavoriteRoute2
    ) {
        // Exceptions from addRoute are rethrown to the caller by runBlocking. Interrupting the
        // waiting thread cancels the call and surfaces as the declared InterruptedException.
        runBlocking {
            // The repository is resolved on every call, so this object holds no repository.
            EntryPointResolver.get(context, FavoritesRepositories::class.java)
                .routes()
                .addFavoriteRoute(metroId, route)
        }
    }
}
