package com.cytadex.data.favorites.routes

import com.cytadex.commons.geo.LatLonE6
import metro.TransitStop

/**
 * A place on a favorite route: a coordinate or a transit stop.
 */
sealed interface FavoriteRouteLocation

data class FavoriteCoordinateRoute(val coordinate: LatLonE6, val name: String?) : FavoriteRouteLocation

data class FavoriteStopRoute(val stop: TransitStop) : FavoriteRouteLocation
