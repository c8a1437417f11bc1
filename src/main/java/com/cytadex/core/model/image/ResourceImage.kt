/*
 * Wraps an app resource id and its tags as an Image. A parcel carries the raw id, while Coder
 * stores the resource's name and maps it back to an id through the same IntegerValue table.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import utils.IntegerValue

/**
 * An image from the app's own resources, by resource id, with optional tags.
 */
class ResourceImage(@JvmField val resId: Int, vararg tags: String) : Image() {

    override val typeName: String = "ResourceImage"

    override val id: Any
        get() = resId

    /**
     * The vararg is copied into a new array, so tags is never null here even though its type
     * allows it. No tags gives an empty array.
     */
    override val tags: Array<String>? = arrayOf(*tags)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeStringArray(tags)
    }

    /**
     * Stores the image by its resource's name in the image name table, since resource ids change
     * from build to build.
     */
    class Coder(private val names: IntegerValue<String>) : ObjectSerializer<ResourceImage>(ResourceImage::class.java) {
        override fun isVersionSupported(version: Int) = version == 0

        override fun writeData(obj: ResourceImage, target: DataOutput) {
            // The name goes first and the tags second; read expects the same order.
            target.writeString(names.getName(obj.resId))
            target.writeStringArray(obj.tags)
        }

        /**
         * A null tag array read back becomes no tags, so the image gets an empty array rather than
         * null.
         */
        override fun read(source: DataInput, version: Int): ResourceImage =
            ResourceImage(names.getId(source.readString()), *(source.readStringArray() ?: emptyArray()))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceImage> = object : Parcelable.Creator<ResourceImage> {
            // As in Coder.read, a null array from the parcel becomes an empty one.
            override fun createFromParcel(source: Parcel): ResourceImage =
                ResourceImage(source.readInt(), *(source.createStringArray() ?: emptyArray()))

            override fun newArray(size: Int): Array<ResourceImage?> = arrayOfNulls(size)
        }
    }
}
