/*
 * Points at a server image by its id and turns it, with its keys, into a RemoteImage. The parcel
 * carries the id, then the keys, and CREATOR reads them back in that same order.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.network.model.ServerId

/**
 * A ref to a server image by its image id; the image is a RemoteImage under that id.
 */
class RemoteImageRef(@JvmField val id: String, override val keys: Array<String>?) : PersistentImageRef() {

    /**
     * The id is parsed into a ServerId only here, when the image is made, not when the ref is
     * built or read from a parcel.
     */
    override fun createImage(allKeys: Array<String>): PersistentImage = RemoteImage(ServerId.parse(id), allKeys)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeStringArray(keys)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteImageRef> = object : Parcelable.Creator<RemoteImageRef> {
            // The `!!` makes a null id in the parcel fail the read, while the key array may come
            // back null.
            override fun createFromParcel(source: Parcel) = RemoteImageRef(source.readString()!!, source.createStringArray())

            override fun newArray(size: Int): Array<RemoteImageRef?> = arrayOfNulls(size)
        }
    }
}
