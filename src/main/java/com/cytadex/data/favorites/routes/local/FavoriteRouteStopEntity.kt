/*
 * Represents a location given by a stop id. It is registered under id 1 in LOCATION_CODER, so a
 * stop used as an origin, a destination or a sequence location is coded here.
 */
package com.cytadex.data.favorites.routes.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class FavoriteRouteStopEntity(
    val stopId: String,
) : FavoriteRouteLocationEntity {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteRouteStopEntity::class.java)
    }

    class Coder(type: Class<FavoriteRouteStopEntity>) : ObjectSerializer<FavoriteRouteStopEntity>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteRouteStopEntity, target: DataOutput) {
            // The id is non-null: it is written with writeString and read back with
            // readNonNullString.
            target.writeString(obj.stopId)
        }

        override fun read(source: DataInput, version: Int): FavoriteRouteStopEntity {
            val stopId = source.readNonNullString()
            return FavoriteRouteStopEntity(stopId)
        }
    }
}
