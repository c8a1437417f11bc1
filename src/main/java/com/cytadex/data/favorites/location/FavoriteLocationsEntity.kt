/*
 * Groups a metro's favorite places into an optional home, an optional work place and a list of
 * other locations. The coder writes the metro id, the two nullable entries and the list in that
 * order, each entry going through FavoriteLocationEntity.CODER.
 */
package com.cytadex.data.favorites.location

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * Holds the favorite places of one metro: home, work and the other saved locations.
 */
data class FavoriteLocationsEntity(

    val metroId: String,

    val home: FavoriteLocationEntity? = null,

    val work: FavoriteLocationEntity? = null,

    val locations: List<FavoriteLocationEntity> = emptyList(),

) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteLocationsEntity::class.java)
    }

    class Coder(type: Class<FavoriteLocationsEntity>) : ObjectSerializer<FavoriteLocationsEntity>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteLocationsEntity, target: DataOutput) {
            target.writeString(obj.metroId)
            // home and work go through the nullable writer, so a metro with neither still
            // round-trips. The constructor defaults allow an entity built from a metro id alone.
            target.writeNullable(obj.home, FavoriteLocationEntity.CODER)
            target.writeNullable(obj.work, FavoriteLocationEntity.CODER)
            target.writeObjectList(obj.locations, FavoriteLocationEntity.CODER)
        }

        /**
         * read takes home before work, as writeData wrote them, so swapping either pair of lines
         * would swap the two places.
         */
        override fun read(source: DataInput, version: Int): FavoriteLocationsEntity =
            FavoriteLocationsEntity(
                source.readNonNullString(),
                source.readNullable(FavoriteLocationEntity.CODER),
                source.readNullable(FavoriteLocationEntity.CODER),
                source.readNonNullCollectionNonNull(FavoriteLocationEntity.CODER),
            )
    }
}
