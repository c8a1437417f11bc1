package com.cytadex.data.favorites.routes.local

/**
 * An intermediate step of a favorite route: a transport type or a location.
 */
internal sealed interface FavoriteRouteSequenceEntity
