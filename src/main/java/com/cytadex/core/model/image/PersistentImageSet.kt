/*
 * Stores PersistentImage values indexed by int in a SparseArray. Parcelling reuses
 * PersistentImageSetSerializer through ParcelWriter and ParcelReader, so the parcel and the
 * serialized stream share one format. Each entry is encoded by ImageSerializer.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import com.cytadex.core.common.util.equalsSparseArray
import com.cytadex.core.common.util.hashCodeSparseArray
import serialization.DataInput
import serialization.ParcelWriter
import serialization.DataOutput
import serialization.ObjectSerializer
import serialization.ParcelReader

class PersistentImageSet(val images: SparseArray<PersistentImage>) : Parcelable {

    /**
     * When other is not a PersistentImageSet, equalsSparseArray is given null to compare against.
     */
    override fun equals(other: Any?): Boolean = images.equalsSparseArray((other as? PersistentImageSet)?.images)

    override fun hashCode(): Int = images.hashCodeSparseArray()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        ParcelWriter.writeToParcel(dest, this, serializer)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersistentImageSet> = object : Parcelable.Creator<PersistentImageSet> {
            // The cast is needed because the serializer returns Any. It succeeds because read
            // builds a PersistentImageSet.
            override fun createFromParcel(source: Parcel): PersistentImageSet =
                ParcelReader.readFromParcel(source, serializer) as PersistentImageSet

            override fun newArray(size: Int): Array<PersistentImageSet?> = arrayOfNulls(size)
        }

        @JvmField
        val serializer = PersistentImageSetSerializer(PersistentImageSet::class.java)
    }

    class PersistentImageSetSerializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int): Boolean = version == 0

        override fun writeData(obj: Any, target: DataOutput) {
            // Writing and reading both go through ImageSerializer with the NonNull sparse-array
            // methods, so changing the codec requires changing both sides.
            target.writeSparseArrayNonNull((obj as PersistentImageSet).images, ImageSerializer)
        }

        override fun read(source: DataInput, version: Int): Any {
            return PersistentImageSet(source.readNonNullSparseArrayNonNull(ImageSerializer)) as Any
        }
    }
}
