package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.network.model.ServerId

/**
 * An image stored on the server under its image id, with optional tags.
 */
class RemoteImage(@JvmField val data: ServerId, override val tags: Array<String>?) : Image() {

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
        val CREATOR: Parcelable.Creator<RemoteImage> = object : Parcelable.Creator<RemoteImage> {
            override fun createFromParcel(source: Parcel): RemoteImage =
                RemoteImage(source.readParcelable(ServerId::class.java.classLoader)!!, source.createStringArray())

            override fun newArray(size: Int): Array<RemoteImage?> = arrayOfNulls(size)
        }
    }
}
