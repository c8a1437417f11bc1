package com.cytadex.data.favorites.routes

import com.cytadex.commons.geo.LatLonE6
import metro.TransitStop

/**
 * A place on a favorite route: a coordinate or a transit stop.
 */
sealed interface FavoriteRouteLocation

/** A coordinate with the lines that describe it: its name, then its address line. */
data class FavoriteCoordinateRoute(val coordinate: LatLonE6, val lines: List<String>) : FavoriteRouteLocation

data class FavoriteStopRoute(val stop: TransitStop) : FavoriteRouteLocation
