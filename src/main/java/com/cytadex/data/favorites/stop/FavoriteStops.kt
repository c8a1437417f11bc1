package com.cytadex.data.favorites.stop

/**
 * The favorite stops of the metro with [metroId].
 */
data class FavoriteStops(val metroId: String, val stops: List<FavoriteStop>)
