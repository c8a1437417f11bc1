/*
 * Runs a favourite route removal as a Callable. call gets the favourites repositories for the
 * provider's context through Hilt entry points, then blocks the calling thread until the removal
 * of routeId from the provider's metro returns.
 */
package routeremoval

import app.favorites.FavoritesProvider
import app.favorites.mapping.FavoritesRepositories
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

/** Removes the favourite route [routeId] of the provider's metro. */
class RemoveFavoriteRouteTask(private val provider: FavoritesProvider, private val routeId: String) : Callable<Unit> {
    override fun call() = runBlocking {
        EntryPoints.get(provider.context, FavoritesRepositories::class.java).routes().removeFavoriteRoute(provider.metroId, routeId)
    }
}
