/*
 * A favourite stop is a Favorite keyed by the stop's ServerId. Its version-0 serializer stores the
 * id's bare int and then the source in FavoriteSource.CODER form.
 */
package com.cytadex.app.useraccount.manager.favorites

import com.cytadex.network.model.ServerId
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A favourite stop, by its id. */
class FavoriteStop(serverId: ServerId, source: FavoriteSource) : Favorite<ServerId>(serverId, source) {

    companion object {
        /** The form that the app's earlier versions kept in their favourites files. */
        @JvmField
        val READER: ObjectSerializer<FavoriteStop> = object : ObjectSerializer<FavoriteStop>(FavoriteStop::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun writeData(obj: FavoriteStop, target: DataOutput) {
                target.writeInt(obj.value.id)
                target.writeNonNullObject(obj.source, FavoriteSource.CODER)
            }

            // Fields are read back in the order written, and ServerId.of wraps the stored int
            // again; any other version is refused by isVersionSupported.
            override fun read(source: DataInput, version: Int): FavoriteStop =
                FavoriteStop(ServerId.of(source.readInt()), source.readNonNullObject(FavoriteSource.CODER))
        }
    }
}
