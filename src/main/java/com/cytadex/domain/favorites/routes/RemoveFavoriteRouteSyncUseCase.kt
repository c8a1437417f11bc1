package com.cytadex.domain.favorites.routes

import android.content.Context
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import dagger.hilt.EntryPoints as EntryPointResolver
import app.favorites.mapping.FavoritesRepositories
import kotlinx.coroutines.runBlocking

/**
 * Removes a favorite route through a blocking interface.
 *
 * Obtains the [FavoriteRoutesRepository] from the provided [Context] via [FavoritesRepositories]
 * and runs the `removeRoute` call inside [runBlocking], so the calling thread waits until it completes.
 */
object RemoveFavoriteRouteSyncUseCase {

    /**
     * @param context The context used to resolve [FavoritesRepositories].
     * @param metroId The unique identifier of the metro area.
     * @param routeId The unique identifier of the route to remove.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    operator fun invoke(
        context: Context,
        metroId: String,
        routeId: String
    ) {
        // Exceptions from removeRoute are rethrown to the caller by runBlocking. Interrupting the
        // waiting thread cancels the call and surfaces as the declared InterruptedException.
        runBlocking {
            // The repository is resolved on every call, so this object holds no repository.
            EntryPointResolver.get(context, FavoritesRepositories::class.java)
                .routes()
                .removeFavoriteRoute(metroId, routeId)
        }
    }
}
