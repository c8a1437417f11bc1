/*
 * Defines one stored favorite route and its binary coder. The coder writes the fields in a fixed
 * order, and read takes them back in that same order. Origin, destination and each intermediate
 * element go through the polymorphic coders in FavoriteRouteCodecs, so each can hold any
 * registered subtype.
 */
package com.cytadex.data.favorites.routes.local

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

internal data class FavoriteRouteEntity(

    val id: String,

    val creationTime: UtcTime,

    val name: String?,

    val source: FavoriteSource,

    val origin: FavoriteRouteLocationEntity,

    val destination: FavoriteRouteLocationEntity,

    val intermediate: List<FavoriteRouteSequenceEntity>,

) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteRouteEntity::class.java)
    }

    class Coder(type: Class<FavoriteRouteEntity>) :
        ObjectSerializer<FavoriteRouteEntity>(type) {

        /**
         * Only version 0 is accepted, and read never looks at its version argument, so this check
         * is the only version handling.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteRouteEntity, target: DataOutput) {
            target.writeString(obj.id)
            target.writeNonNullObject(obj.creationTime, UtcTime.SERIALIZER)
            // name is the only nullable field, so it uses the nullable string form, and read must
            // match it at the same position.
            target.writeNullableString(obj.name)
            target.writeNonNullObject(obj.source, FavoriteSource.Coder)
            // LOCATION_CODER picks the coder from the runtime subtype; for example, a
            // FavoriteRouteStopEntity origin goes through its entry with id 1.
            FavoriteRouteCodecs.LOCATION_CODER.write(obj.origin, target)
            FavoriteRouteCodecs.LOCATION_CODER.write(obj.destination, target)
            target.writeObjectList(obj.intermediate, FavoriteRouteCodecs.SEQUENCE_CODER)
        }

        /**
         * Fields must be consumed exactly in writeData's order; swapping any two on either side
         * would misalign every later field.
         */
        override fun read(source: DataInput, version: Int): FavoriteRouteEntity {
            val id = source.readNonNullString()
            val creationTime = UtcTime.SERIALIZER.read(source)
            val name = source.readNullableString()
            val favoriteSource = FavoriteSource.Coder.read(source)
            val origin =
                FavoriteRouteCodecs.LOCATION_CODER.read(source)
            val destination =
                FavoriteRouteCodecs.LOCATION_CODER.read(source)
            val intermediate = source.readNonNullCollectionNonNull(FavoriteRouteCodecs.SEQUENCE_CODER)
            return FavoriteRouteEntity(
                id,
                creationTime,
                name,
                favoriteSource,
                origin,
                destination,
                intermediate,
            )
        }
    }
}
