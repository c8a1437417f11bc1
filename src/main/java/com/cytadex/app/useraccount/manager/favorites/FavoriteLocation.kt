/*
 * A favourite place adds the user's name to Favorite's descriptor and source, and the name counts
 * for equality. Two favourites with the same place and source but different names are therefore
 * not equal. Its version-0 serializer writes the descriptor, then the source, then the nullable
 * name.
 */
package com.cytadex.app.useraccount.manager.favorites

import com.cytadex.transit.LocationDescriptor
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

/** A favourite place, with the name the user gave it, if any. */
class FavoriteLocation(descriptor: LocationDescriptor, source: FavoriteSource, @JvmField val name: String?) :
    Favorite<LocationDescriptor>(descriptor, source) {

    /**
     * The same object as value, under another name.
     */
    @JvmField
    val descriptor: LocationDescriptor = descriptor

    override fun equals(other: Any?): Boolean = super.equals(other) && name == (other as FavoriteLocation).name

    /**
     * In Kotlin a null name hashes to 0, so a nameless favourite hashes as 31 times the parent's
     * hash.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + name.hashCode()

    companion object {
        /** The form that the app's earlier versions kept in their favourites files. */
        @JvmField
        val READER: ObjectSerializer<FavoriteLocation> = object : ObjectSerializer<FavoriteLocation>(FavoriteLocation::class.java) {
            override fun isVersionSupported(version: Int): Boolean = version == 0

            override fun writeData(obj: FavoriteLocation, target: DataOutput) {
                target.writeNonNullObject(obj.descriptor, LocationDescriptor.CODER)
                target.writeNonNullObject(obj.source, FavoriteSource.CODER)
                target.writeNullableString(obj.name)
            }

            // Reads descriptor, source and name in the order writeData writes them.
            override fun read(source: DataInput, version: Int): FavoriteLocation =
                FavoriteLocation(source.readNonNullObject(LocationDescriptor.CODER), source.readNonNullObject(FavoriteSource.CODER),
                    source.readNullableString())
        }
    }
}
