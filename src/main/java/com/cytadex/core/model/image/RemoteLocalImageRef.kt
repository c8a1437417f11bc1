package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable

/**
 * A ref to a local image by its negative image number; the image is a PersistentLocalImage under
 * that number.
 */
class RemoteLocalImageRef(@JvmField val imageRef: Int, override val keys: Array<String>?) : PersistentImageRef() {

    override fun createImage(allKeys: Array<String>): PersistentImage = PersistentLocalImage(imageRef.toString(), allKeys)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(imageRef)
        dest.writeStringArray(keys)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteLocalImageRef> = object : Parcelable.Creator<RemoteLocalImageRef> {
            override fun createFromParcel(source: Parcel) = RemoteLocalImageRef(source.readInt(), source.createStringArray())

            override fun newArray(size: Int): Array<RemoteLocalImageRef?> = arrayOfNulls(size)
        }
    }
}
