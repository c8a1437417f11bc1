/*
 * Callables that write favourites to the repositories reached through the provider's Hilt entry
 * point, plus one that attaches observers to the favourites' LiveData. Each write task blocks its
 * thread in runBlocking until the repository's suspend call returns, so it runs off the main
 * thread. The load task calls observeForever, which LiveData allows only on the main thread.
 * Observers attached this way stay attached until removed with removeObserver.
 */
package app.favorites

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.favorites.mapping.FavoritesRepositories
import app.favorites2.FavoriteMapper
import com.cytadex.app.useraccount.manager.favorites.FavoriteLocation
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.network.model.ServerId
import com.cytadex.transit.LocationDescriptor
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import time.TimeSource
import java.util.concurrent.Callable

/** The favourites repositories of the provider's app. */
internal fun FavoritesProvider.repositories(): FavoritesRepositories = EntryPoints.get(context, FavoritesRepositories::class.java)

/** Saves a favourite place; a stop's descriptor is saved as a favourite stop. */
class AddFavoriteLocationTask(
    private val provider: FavoritesProvider,
    private val location: LocationDescriptor,
    private val source: FavoriteSource,
    private val favoriteLocation: FavoriteLocation,
) : Callable<Unit> {
    override fun call() = runBlocking {
        // A descriptor that the mapper takes for a stop goes to the stops repository by its id,
        // which the !! requires to be set. Any other place is stored as a persistent location
        // stamped with the current time.
        if (FavoriteMapper.isStopDescriptor(location)) {
            provider.repositories().stops().addFavoriteStop(provider.metroId, location.id!!.value.toString(), FavoriteMapper.toDataSource(source))
        } else {
            provider.repositories().locations().addFavoriteLocation(provider.metroId,
                FavoriteMapper.toPersistentLocation(favoriteLocation, TimeSource.now().epochMilliseconds))
        }
    }
}

class AddFavoriteStopTask(
    private val provider: FavoritesProvider,
    private val stopId: ServerId,
    private val source: FavoriteSource,
) : Callable<Unit> {
    override fun call() = runBlocking {
        // The stop's id is stored as text under the provider's metro.
        provider.repositories().stops().addFavoriteStop(provider.metroId, stopId.value.toString(), FavoriteMapper.toDataSource(source))
    }
}

/** Observes each kind of favourite on the main thread, where LiveData takes its observers. */
class LoadFavoritesTask<L, G, F, S, R>(
    private val locations: LiveData<L>, private val locationsObserver: Observer<L>,
    private val lineGroups: LiveData<G>, private val lineGroupsObserver: Observer<G>,
    private val frequentLineGroups: LiveData<F>, private val frequentLineGroupsObserver: Observer<F>,
    private val stops: LiveData<S>, private val stopsObserver: Observer<S>,
    private val routes: LiveData<R>, private val routesObserver: Observer<R>,
) : Callable<Unit> {
    override fun call() {
        // Each observer stays attached, whatever lifecycle is around, until removeObserver is
        // called for it.
        locations.observeForever(locationsObserver)
        lineGroups.observeForever(lineGroupsObserver)
        frequentLineGroups.observeForever(frequentLineGroupsObserver)
        stops.observeForever(stopsObserver)
        routes.observeForever(routesObserver)
    }
}
