package com.cytadex.data.favorites.routes.local

import serialization.EnumSerializer

/**
 * Whether an intermediate location was chosen by the user or added by the planner.
 */
internal enum class FavoriteRouteLocationTypeEntity {
    EXPLICIT,
    IMPLICIT;

    companion object {
        @JvmField
        val Coder = EnumSerializer(FavoriteRouteLocationTypeEntity::class.java, values())
    }
}
