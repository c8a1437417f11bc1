package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable

/**
 * An image from the app's own resources, by resource id, with optional tags.
 */
class ResourceImage(@JvmField val resId: Int, vararg tags: String) : Image() {

    override val typeName: String = "ResourceImage"

    override val id: Any
        get() = resId

    override val tags: Array<String>? = arrayOf(*tags)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resId)
        dest.writeStringArray(tags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResourceImage> = object : Parcelable.Creator<ResourceImage> {
            override fun createFromParcel(source: Parcel): ResourceImage =
                ResourceImage(source.readInt(), *(source.createStringArray() ?: emptyArray()))

            override fun newArray(size: Int): Array<ResourceImage?> = arrayOfNulls(size)
        }
    }
}
