package com.cytadex.data.favorites.routes.local

/**
 * An origin, destination or intermediate location of a favorite route: a coordinate or a stop.
 */
internal sealed interface FavoriteRouteLocationEntity
