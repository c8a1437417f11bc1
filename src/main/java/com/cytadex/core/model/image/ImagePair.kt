/*
 * Pairs a left-to-right image with a right-to-left image. It can be parcelled, where each image is
 * written as a nested Parcelable, or serialized, where each image is delegated to ImageSerializer.
 * Both formats store ltrImage first and rtlImage second, and both readers depend on that order.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class ImagePair(
    val ltrImage: PersistentImage,
    val rtlImage: PersistentImage
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(ltrImage, flags)
        // ImagePairCreator reads the two images back in the same order, ltr then rtl.
        dest.writeParcelable(rtlImage, flags)
    }

    class ImagePairCreator : Parcelable.Creator<ImagePair> {
        override fun createFromParcel(source: Parcel): ImagePair {
            // The class loader of ImagePair is used to resolve the concrete PersistentImage
            // subclasses; the !! throws if either entry is null.
            return ImagePair(
                ltrImage = source.readParcelable<PersistentImage>(ImagePair::class.java.classLoader)!!,
                rtlImage = source.readParcelable<PersistentImage>(ImagePair::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ImagePair?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val serializer = ImagePairSerializer(ImagePair::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<ImagePair> = ImagePairCreator()
    }

    class ImagePairSerializer(type: Class<*>?) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int) = version == 0
        override fun writeData(obj: Any, target: DataOutput) {
            val imagePair = obj as ImagePair
            ImageSerializer.write(imagePair.ltrImage, target)
            ImageSerializer.write(imagePair.rtlImage, target)
        }

        override fun read(source: DataInput, version: Int): Any {
            // Each value read is cast to PersistentImage, so a stream containing a different Image
            // subtype fails with ClassCastException.
            return ImagePair(
                ImageSerializer.read(source) as PersistentImage,
                ImageSerializer.read(source) as PersistentImage)
        }
    }
}
