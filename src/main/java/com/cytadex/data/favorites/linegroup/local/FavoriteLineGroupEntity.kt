/*
 * Stores one favorite line group's id, creation time and source. They are encoded in that order
 * through the string writer, UtcTime.SERIALIZER and FavoriteSource.Coder.
 */
package com.cytadex.data.favorites.linegroup.local

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A stored favorite line group: the group's id, when it was added and how.
 */
data class FavoriteLineGroupEntity(val identifier: String, val creationTime: UtcTime, val source: FavoriteSource) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteLineGroupEntity::class.java)
    }

    class Coder(type: Class<FavoriteLineGroupEntity>) : ObjectSerializer<FavoriteLineGroupEntity>(type) {

        /**
         * Only version 0 is accepted, so adding a field means changing writeData, read and this
         * check together.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteLineGroupEntity, target: DataOutput) {
            target.writeString(obj.identifier)
            target.writeNonNullObject(obj.creationTime, UtcTime.SERIALIZER)
            target.writeNonNullObject(obj.source, FavoriteSource.Coder)
        }

        /**
         * read must consume the fields in the order writeData wrote them. Arguments are evaluated
         * left to right, so the identifier, time and source each land in their own parameter.
         */
        override fun read(source: DataInput, version: Int): FavoriteLineGroupEntity =
            FavoriteLineGroupEntity(source.readNonNullString(), UtcTime.SERIALIZER.read(source), FavoriteSource.Coder.read(source))
    }
}
