/*
 * Holds one metro's saved stops and turns them into bytes and back. The metro id is written first,
 * then the list, with each element written by FavoriteStopEntity.CODER.
 */
package com.cytadex.data.favorites.stop.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * Holds the favorite stops of one metro, in the order they were added.
 */
data class FavoriteStopsEntity(val metroId: String, val entities: List<FavoriteStopEntity>) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteStopsEntity::class.java)
    }

    class Coder(type: Class<FavoriteStopsEntity>) : ObjectSerializer<FavoriteStopsEntity>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteStopsEntity, target: DataOutput) {
            target.writeString(obj.metroId)
            target.writeObjectList(obj.entities, FavoriteStopEntity.CODER)
        }

        /**
         * Reads the metro id and then the list, in write order, using the same element coder that
         * writeData used.
         */
        override fun read(source: DataInput, version: Int): FavoriteStopsEntity =
            FavoriteStopsEntity(source.readNonNullString(), source.readNonNullCollectionNonNull(FavoriteStopEntity.CODER))
    }
}
