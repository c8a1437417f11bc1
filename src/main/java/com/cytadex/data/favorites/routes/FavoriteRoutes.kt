package com.cytadex.data.favorites.routes

/**
 * The favorite routes of the metro with [metroId].
 */
data class FavoriteRoutes(val metroId: String, val routes: List<FavoriteRoute>)
