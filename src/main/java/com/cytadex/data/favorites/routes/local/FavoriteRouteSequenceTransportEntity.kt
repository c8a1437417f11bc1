/*
 * Represents a transport step in a route's intermediate sequence. Its only data is the transport
 * type, which is written and read through FavoriteRouteTransportTypeEntity.Coder.
 */
package com.cytadex.data.favorites.routes.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class FavoriteRouteSequenceTransportEntity(
    val transportType: FavoriteRouteTransportTypeEntity,
) : FavoriteRouteSequenceEntity {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteRouteSequenceTransportEntity::class.java)
    }

    class Coder(type: Class<FavoriteRouteSequenceTransportEntity>) : ObjectSerializer<FavoriteRouteSequenceTransportEntity>(type) {

        /**
         * Only version 0 is accepted, and read never looks at its version argument.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteRouteSequenceTransportEntity, target: DataOutput) {
            // writeNonNullObject fits because transportType is non-nullable; read gets the value
            // back by calling the same coder directly.
            target.writeNonNullObject(obj.transportType, FavoriteRouteTransportTypeEntity.Coder)
        }

        override fun read(source: DataInput, version: Int): FavoriteRouteSequenceTransportEntity {
            val transportType = FavoriteRouteTransportTypeEntity.Coder.read(source)
            return FavoriteRouteSequenceTransportEntity(transportType)
        }
    }
}
