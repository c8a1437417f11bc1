package app.favorites.mapping

import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroupsRepository
import com.cytadex.data.favorites.linegroup.FavoriteLineGroupsRepository
import com.cytadex.data.favorites.location.FavoriteLocationsRepository
import com.cytadex.data.favorites.routes.FavoriteRoutesRepository
import com.cytadex.data.favorites.stop.FavoriteStopsRepository

/**
 * Interface that defines the favorites repositories.
 */
interface FavoritesRepositories {
    /**
     * Each property exposes one kind of favorite. frequentLineGroups is a separate repository from
     * lineGroups.
     */
    val frequentLineGroups: FrequentLineGroupsRepository
    val routes: FavoriteRoutesRepository
    val stops: FavoriteStopsRepository
    val locations: FavoriteLocationsRepository
    val lineGroups: FavoriteLineGroupsRepository
}
