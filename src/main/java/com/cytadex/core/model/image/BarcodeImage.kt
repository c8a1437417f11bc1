/*
 * Wraps a string id as a PersistentImage that never carries tags. The Parcelable path and
 * BarcodeImageSerializer each store only the id, and each requires it to be non-null when reading
 * back.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class BarcodeImage(override val id: String) : PersistentImage() {

    override val typeName = "BarcodeImage"

    /**
     * Always null, so Image.equals and hashCode depend only on typeName and id for this class.
     */
    override val tags: Array<String>? = null

    override fun describeContents(): Int = 0

    /**
     * Only the id goes into the parcel, because tags are fixed at null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val serializer = BarcodeImageSerializer(BarcodeImage::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeImage> = BarcodeImageCreator()
    }

    class BarcodeImageSerializer(type: Class<*>?) : ObjectSerializer<Any>(type) {

        override fun isVersionSupported(version: Int) = version == 0
        override fun writeData(obj: Any, target: DataOutput) {
            val image = obj as BarcodeImage
            target.writeString(image.id)
        }

        override fun read(source: DataInput, version: Int): Any {
            // readNonNullString is used because the constructor takes a non-null String.
            return BarcodeImage(source.readNonNullString())
        }
    }

    class BarcodeImageCreator : Parcelable.Creator<BarcodeImage> {
        override fun createFromParcel(parcel: Parcel): BarcodeImage {
            // The !! throws if the parcel holds a null string where the id should be.
            return BarcodeImage(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<BarcodeImage?> = arrayOfNulls(size)
    }
}
