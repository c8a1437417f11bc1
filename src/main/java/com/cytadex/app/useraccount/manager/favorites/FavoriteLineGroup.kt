/*
 * Adds only a version-0 serializer to Favorite: it writes the line group's id as a bare int and
 * then its source through FavoriteSource.CODER.
 */
package com.cytadex.app.useraccount.manager.favorites

import com.cytadex.network.model.ServerId
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A favourite line group, by its id. */
class FavoriteLineGroup(serverId: ServerId, source: FavoriteSource) : Favorite<ServerId>(serverId, source) {

    companion object {
        /** The form that the app's earlier versions kept in their favourites files. */
        @JvmField
        val READER: ObjectSerializer<FavoriteLineGroup> = object : ObjectSerializer<FavoriteLineGroup>(FavoriteLineGroup::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun writeData(obj: FavoriteLineGroup, target: DataOutput) {
                target.writeInt(obj.value.id)
                target.writeNonNullObject(obj.source, FavoriteSource.CODER)
            }

            // Reads in the same order that writeData writes, and ServerId.of wraps the int again.
            // Changing one side without the other breaks files that are already stored.
            override fun read(source: DataInput, version: Int): FavoriteLineGroup =
                FavoriteLineGroup(ServerId.of(source.readInt()), source.readNonNullObject(FavoriteSource.CODER))
        }
    }
}
