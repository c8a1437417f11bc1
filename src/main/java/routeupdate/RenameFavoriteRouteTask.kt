package routeupdate

import app.favorites.FavoritesProvider
import app.favorites.mapping.FavoritesRepositories
import com.cytadex.data.favorites.routes.FavoriteRoute
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Callable

/** Stores [route], a favourite route of the provider's metro under its new name, in place of the stored one. */
class RenameFavoriteRouteTask(private val provider: FavoritesProvider, private val route: FavoriteRoute) : Callable<Unit> {
    override fun call() = runBlocking {
        EntryPoints.get(provider.context, FavoritesRepositories::class.java).routes().updateFavoriteRoute(provider.metroId, route)
    }
}
