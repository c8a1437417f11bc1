package com.cytadex.domain.favorites.locations

import com.cytadex.data.favorites.location.FavoriteLocationEntity
import metro.TransitStop

/** One of the user's favourite places: a saved place or a favourite stop. */
sealed interface FavoriteLocationModel {

    data class FavoriteLocationWrapper(@JvmField val location: FavoriteLocationEntity) : FavoriteLocationModel

    data class FavoriteStopWrapper(@JvmField val stop: TransitStop) : FavoriteLocationModel
}

object FavoriteLocationModels {

    /** Gives [model] to the function for its kind. */
    @JvmStatic
    fun <T> resolveLocation(
        model: FavoriteLocationModel,
        onStop: (FavoriteLocationModel.FavoriteStopWrapper) -> T,
        onLocation: (FavoriteLocationModel.FavoriteLocationWrapper) -> T,
    ): T = when (model) {
        is FavoriteLocationModel.FavoriteStopWrapper -> onStop(model)
        is FavoriteLocationModel.FavoriteLocationWrapper -> onLocation(model)
    }
}

/**
 * A metro's favourite places: home ([primary]), work ([secondary]) and the other saved places,
 * followed by the favourite stops.
 */
data class FavoriteLocationsResult(
    val metroId: String,
    @JvmField val primary: FavoriteLocationEntity?,
    @JvmField val secondary: FavoriteLocationEntity?,
    @JvmField val locations: List<FavoriteLocationModel>,
)
