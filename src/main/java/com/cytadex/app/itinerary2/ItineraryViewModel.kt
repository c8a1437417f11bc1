package com.cytadex.app.itinerary2

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.favorites.FavoritesProvider
import app.favorites2.FavoriteMapper
import com.cytadex.CytadexApplication
import com.cytadex.CytadexExecutors
import com.cytadex.app.useraccount.manager.UserAccountManager
import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import com.cytadex.data.favorites.routes.FavoriteRoute
import com.cytadex.domain.favorites.routes.AddFavoriteRouteSyncUseCase
import com.cytadex.itinerary.model.Itinerary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import routeremoval.RemoveFavoriteRouteTask

/**
 * The itinerary screen's state: its itinerary and the itinerary's favourite route,
 * through the user's favourites (`USER_ACCOUNT`), which it loads once the itinerary is set.
 */
class ItineraryViewModel(application: Application) : AndroidViewModel(application) {

    /** Set once by the screen; the favourites are then loaded in the background and the itinerary's saved route looked up. */
    var itinerary: Itinerary? = null
        set(value) {
            field = value
            viewModelScope.launch {
                val provider = withContext(Dispatchers.IO) {
                    runCatching { CytadexApplication.instance.appDataManager.getPart<UserAccountManager>("USER_ACCOUNT").favoritesProvider }.getOrNull()
                }
                favoritesProvider = provider
                // A favourite route that takes the itinerary's id is the itinerary's, as the planner marks it (TripPlanDataInput.isPreferredRoute).
                val id = value?.id
                if (provider != null && id != null && provider.findFavoriteRoute(id) != null) favoriteRouteId.value = id
            }
        }

    /** The id of the itinerary's favourite route, saved earlier or from this screen, else null. */
    val favoriteRouteId = MutableLiveData<String?>(null)

    private var favoritesProvider: FavoritesProvider? = null

    /**
     * Saves the itinerary's route, from its first origin to its last destination, as a favourite under the itinerary's id:
     * true once it is sent to the store, null when there is no itinerary or the favourites are not
     * loaded. The favourites set no limit, so it is never false.
     */
    fun addFavorite(): Boolean? {
        val itinerary = itinerary ?: return null
        val provider = favoritesProvider ?: return null
        val route = FavoriteRoute(itinerary.id, UtcTime(System.currentTimeMillis()), null, FavoriteSource.MANUAL,
            FavoriteMapper.toFavoriteRouteLocation(emptyMap(), itinerary.firstLeg.origin),
            FavoriteMapper.toFavoriteRouteLocation(emptyMap(), itinerary.lastLeg.destination), emptyList())
        CytadexExecutors.IO.execute { AddFavoriteRouteSyncUseCase(getApplication(), provider.metroId, route) }
        favoriteRouteId.value = route.routeId
        return true
    }

    /** Removes the favourite route that this screen saved. */
    fun removeFavoriteRoute() {
        val routeId = favoriteRouteId.value ?: return
        val provider = favoritesProvider ?: return
        CytadexExecutors.IO.submit(RemoveFavoriteRouteTask(provider, routeId))
        favoriteRouteId.value = null
    }
}
