/*
 * An image known by its server id and tags: it goes into a Parcel as the id's parcelable plus the
 * tag array, or into storage through CODER as the id's int value plus the tags, and CREATOR reads
 * the parcel form back.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import com.cytadex.network.model.ServerId

/**
 * An image stored on the server under its image id, with optional tags.
 */
class RemoteImage(@JvmField val data: ServerId, override val tags: Array<String>?) : PersistentImage() {

    override val typeName: String = "RemoteImage"

    override val id: Any
        get() = data

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(data, flags)
        dest.writeStringArray(tags)
    }

    companion object {
        @JvmField
        val CODER: ObjectSerializer<Any> = object : ObjectSerializer<Any>(RemoteImage::class.java) {
            override fun isVersionSupported(version: Int) = version == 0

            override fun writeData(obj: Any, target: DataOutput) {
                val image = obj as RemoteImage
                // Only the int id is stored, and read rebuilds the ServerId from it; the tags
                // follow and are read back in the same order.
                target.writeInt(image.data.id)
                target.writeStringArray(image.tags)
            }

            override fun read(source: DataInput, version: Int): Any =
                RemoteImage(ServerId(source.readInt()), source.readStringArray())
        }

        @JvmField
        val CREATOR: Parcelable.Creator<RemoteImage> = object : Parcelable.Creator<RemoteImage> {
            // Reads the ServerId and the tags in the order writeToParcel wrote them; a null
            // ServerId throws.
            override fun createFromParcel(source: Parcel): RemoteImage =
                RemoteImage(source.readParcelable(ServerId::class.java.classLoader)!!, source.createStringArray())

            override fun newArray(size: Int): Array<RemoteImage?> = arrayOfNulls(size)
        }
    }
}
