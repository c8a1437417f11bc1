package com.cytadex.data.favorites.routes

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource

/**
 * A route saved as a favorite: from [origin] to [destination] through the [intermediate] steps, in
 * their order.
 */
data class FavoriteRoute(
    val routeId: String,
    val creationTime: UtcTime,
    val name: String?,
    val source: FavoriteSource,
    val origin: FavoriteRouteLocation,
    val destination: FavoriteRouteLocation,
    val intermediate: List<RouteStop>,
)
