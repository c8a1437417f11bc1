/*
 * Builds two shared polymorphic coders: one for route locations (coordinates or stops) and one for
 * the elements of a route's intermediate sequence (transport steps or location steps). Each entry
 * pairs a numeric id with a subtype class and that subtype's own CODER. The entity coders use
 * these fields wherever a field holds the abstract type.
 */
package com.cytadex.data.favorites.routes.local

import serialization.Serializer

/**
 * Coders for the location and sequence entity hierarchies, one id per subtype.
 */
internal object FavoriteRouteCodecs {

    @JvmField
    val LOCATION_CODER = Serializer.Builder<FavoriteRouteLocationEntity>(
    ).apply {
        this.put(
            0,
            FavoriteRouteCoordinateEntity::class.java,
            FavoriteRouteCoordinateEntity.CODER,
        )
        this.put(
            1,
            FavoriteRouteStopEntity::class.java,
            FavoriteRouteStopEntity.CODER,
        )
    }.build()

    @JvmField
    val SEQUENCE_CODER = Serializer.Builder<FavoriteRouteSequenceEntity>(
    ).apply {
        this.put(
            0,
            FavoriteRouteSequenceTransportEntity::class.java,
            FavoriteRouteSequenceTransportEntity.CODER,
        )
        this.put(
            1,
            FavoriteRouteSequenceLocationEntity::class.java,
            FavoriteRouteSequenceLocationEntity.CODER,
        )
    }.build()
}
