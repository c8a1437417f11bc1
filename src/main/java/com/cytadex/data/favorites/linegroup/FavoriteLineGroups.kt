package com.cytadex.data.favorites.linegroup

/**
 * The favorite line groups of the metro with [metroId].
 */
data class FavoriteLineGroups(val metroId: String, val lineGroups: List<FavoriteLineGroup>)
