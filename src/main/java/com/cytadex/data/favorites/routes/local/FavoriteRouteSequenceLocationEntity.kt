/*
 * Represents a location step in a route's intermediate sequence: a location paired with a type
 * tag, coded as the tag followed by the location.
 */
package com.cytadex.data.favorites.routes.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class FavoriteRouteSequenceLocationEntity(
    val type: FavoriteRouteLocationTypeEntity,
    val location: FavoriteRouteLocationEntity,
) : FavoriteRouteSequenceEntity {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteRouteSequenceLocationEntity::class.java)
    }

    class Coder(type: Class<FavoriteRouteSequenceLocationEntity>) : ObjectSerializer<FavoriteRouteSequenceLocationEntity>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteRouteSequenceLocationEntity, target: DataOutput) {
            target.writeNonNullObject(obj.type, FavoriteRouteLocationTypeEntity.Coder)
            // The location goes through LOCATION_CODER rather than one subtype's coder, so it may
            // be a coordinate or a stop. FavoriteRouteCodecs is touched only when this runs, not
            // when CODER is created, so neither object's initialisation needs the other to be
            // initialised first.
            FavoriteRouteCodecs.LOCATION_CODER.write(obj.location, target)
        }

        override fun read(source: DataInput, version: Int): FavoriteRouteSequenceLocationEntity {
            val type = FavoriteRouteLocationTypeEntity.Coder.read(source)
            val location = FavoriteRouteCodecs.LOCATION_CODER.read(source)
            return FavoriteRouteSequenceLocationEntity(type, location)
        }
    }
}
