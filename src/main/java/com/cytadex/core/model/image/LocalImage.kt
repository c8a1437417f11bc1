/*
 * Represents an image identified by an integer id plus optional tags. It is parcelled field by
 * field and has no ObjectSerializer, unlike the persistent image classes.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable

class LocalImage(override val id: Int, override val tags: Array<String>?) : Image() {

    override val typeName: String = "LocalImage"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // writeStringArray accepts a null array, and createStringArray returns null for it, so
        // null tags survive the round trip.
        dest.writeStringArray(tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalImage> = LocalImageCreator()
    }

    class LocalImageCreator : Parcelable.Creator<LocalImage> {
        override fun createFromParcel(source: Parcel): LocalImage {
            return LocalImage(source.readInt(), source.createStringArray())
        }

        override fun newArray(size: Int): Array<LocalImage?> {
            return arrayOfNulls(size)
        }
    }
}
