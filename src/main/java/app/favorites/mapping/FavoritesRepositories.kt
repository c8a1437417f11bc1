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
     * Each function exposes one kind of favorite. frequentLineGroups is a separate repository from
     * lineGroups.
     */
    fun frequentLineGroups(): FrequentLineGroupsRepository
    fun routes(): FavoriteRoutesRepository
    fun stops(): FavoriteStopsRepository
    fun locations(): FavoriteLocationsRepository
    fun lineGroups(): FavoriteLineGroupsRepository
}
