/*
 * Describes one saved stop and turns it into bytes and back through the shared CODER, which
 * FavoriteStopsEntity uses for each element of its list. The writer emits the stop id, the
 * creation time and the source in that order, each with its own serializer.
 */
package com.cytadex.data.favorites.stop.local

import com.cytadex.core.model.time.UtcTime
import com.cytadex.data.favorites.FavoriteSource
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/**
 * A stored favorite stop: the stop's id, when it was added and how.
 */
data class FavoriteStopEntity(val stopId: String, val creationTime: UtcTime, val source: FavoriteSource) {

    companion object {

        @JvmField
        val CODER = Coder(FavoriteStopEntity::class.java)
    }

    class Coder(type: Class<FavoriteStopEntity>) : ObjectSerializer<FavoriteStopEntity>(type) {

        /**
         * Only format version 0 can be read.
         */
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: FavoriteStopEntity, target: DataOutput) {
            target.writeString(obj.stopId)
            target.writeNonNullObject(obj.creationTime, UtcTime.SERIALIZER)
            target.writeNonNullObject(obj.source, FavoriteSource.Coder)
        }

        /**
         * The constructor arguments are read in the order writeData wrote them, so reordering
         * either side would misread stored stops.
         */
        override fun read(source: DataInput, version: Int): FavoriteStopEntity =
            FavoriteStopEntity(source.readNonNullString(), UtcTime.SERIALIZER.read(source), FavoriteSource.Coder.read(source))
    }
}
