package com.cytadex.data.favorites.routes.local

import serialization.EnumSerializer

/**
 * The transport type of an intermediate step of a favorite route.
 */
internal enum class FavoriteRouteTransportTypeEntity {
    BUS,
    CABLE,
    FERRY,
    FUNICULAR,
    GONDOLA,
    SUBWAY,
    TRAIN,
    TRAM;

    companion object {
        @JvmField
        val Coder = EnumSerializer(FavoriteRouteTransportTypeEntity::class.java, values())
    }
}
