/*
 * Runs as a Callable that blocks its caller until the favourite in item is removed. The item's
 * model picks the route: a place goes through the synchronous removal use case with the provider's
 * context and metro id, and a stop goes through the stops repository with the metro id and the
 * stop's id.
 */
package app.mot

import app.favorites.FavoritesProvider
import app.favorites.repositories
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.domain.favorites.locations.FavoriteLocationModel
import com.cytadex.domain.favorites.locations.RemoveFavoriteLocationSyncUseCase
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

/** Removes the favourite place or stop that [item] holds. [kind] is the selector the provider passes (1). */
class RemoveFavoriteLocationTask(
    private val provider: FavoritesProvider,
    private val item: FavoritesProvider.LocationItem,
    val favoriteLocation: FavoriteLocation,
    val kind: Int,
) : Callable<Unit> {
    override fun call() {
        // runBlocking holds the calling thread until the stop's suspending removal finishes, so
        // call returns only once either removal is done.
        when (val model = item.model) {
            is FavoriteLocationModel.FavoriteLocationWrapper -> RemoveFavoriteLocationSyncUseCase.execute(provider.context, provider.metroId, model.location)
            is FavoriteLocationModel.FavoriteStopWrapper -> runBlocking { provider.repositories().stops().removeFavoriteStop(provider.metroId, model.stop.id) }
        }
    }
}
