/*
 * Represents a PersistentImage with a string id and optional tags. It supports parcelling and
 * ObjectSerializer, and both formats write id then tags, with tags allowed to be null.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class PersistentLocalImage(
    override val id: String,
    override val tags: Array<String>?
) : PersistentImage() {

    /**
     * The no-argument constructor fixes the id at "-122" and leaves tags null.
     */
    constructor() : this("-122", null)

    override val typeName: String = "RemoteLocalImage"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeStringArray(tags)
    }

    companion object {
        @JvmField
        val serializer = PersistentLocalImageSerializer(PersistentLocalImage::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<PersistentLocalImage> = PersistentLocalImageCreator()
    }

    class PersistentLocalImageCreator : Parcelable.Creator<PersistentLocalImage> {
        /**
         * The !! throws if the id read from the parcel is null; tags may come back null.
         */
        override fun createFromParcel(source: Parcel) = PersistentLocalImage(
            id = source.readString()!!,
            tags = source.createStringArray()
        )

        override fun newArray(size: Int) = arrayOfNulls<PersistentLocalImage>(size)
    }

    class PersistentLocalImageSerializer(type: Class<*>) : ObjectSerializer<Any>(type) {

        override fun isVersionSupported(version: Int) = version == 0

        override fun writeData(obj: Any, target: DataOutput) {
            val image = obj as PersistentLocalImage
            target.writeString(image.id)
            target.writeStringArray(image.tags)
        }

        /**
         * Reads in the order writeData writes: a non-null id, then a string array that may be
         * null.
         */
        override fun read(source: DataInput, version: Int): Any =
            PersistentLocalImage(
                id = source.readNonNullString(),
                tags = source.readStringArray()
            )
    }
}
