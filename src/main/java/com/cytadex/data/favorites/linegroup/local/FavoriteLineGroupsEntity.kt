/*
 * Stores one metro's favorite line groups, encoded as the metro id followed by the list of
 * entries, each entry going through FavoriteLineGroupEntity.CODER.
 */
package com.cytadex.data.favorites.linegroup.local

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * Holds the favorite line groups of one metro, in the order they were added.
 */
data class FavoriteLineGroupsEntity(val metroId: String, val favoriteLineGroups: List<FavoriteLineGroupEntity>) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteLineGroupsEntity::class.java)
    }

    class Coder(type: Class<FavoriteLineGroupsEntity>) : ObjectSerializer<FavoriteLineGroupsEntity>(type) {

        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteLineGroupsEntity, target: DataOutput) {
            target.writeString(obj.metroId)
            target.writeObjectList(obj.favoriteLineGroups, FavoriteLineGroupEntity.CODER)
        }

        /**
         * The list is read back in written order, so groups appended by the local data source keep
         * their add order across a write and a read.
         */
        override fun read(source: DataInput, version: Int): FavoriteLineGroupsEntity =
            FavoriteLineGroupsEntity(source.readNonNullString(), source.readNonNullCollectionNonNull(FavoriteLineGroupEntity.CODER))
    }
}
