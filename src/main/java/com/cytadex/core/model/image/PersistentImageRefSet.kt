/*
 * Stores PersistentImageRef values indexed by int in a SparseArray. Its Parcelable form is not a
 * separate layout: writeToParcel and CREATOR both route through ParcelWriter and ParcelReader with
 * the same serializer, so the parcel uses exactly the ObjectSerializer format, and each entry is
 * encoded by ImageRefSerializer.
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

class PersistentImageRefSet(val refs: SparseArray<PersistentImageRef>) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * When other is not a PersistentImageRefSet, null is passed to equalsSparseArray as the array
     * to compare against.
     */
    override fun equals(other: Any?): Boolean = refs.equalsSparseArray((other as? PersistentImageRefSet)?.refs)

    override fun hashCode(): Int = refs.hashCodeSparseArray()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        ParcelWriter.writeToParcel(parcel, this, serializer)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersistentImageRefSet> = object : Parcelable.Creator<PersistentImageRefSet> {
            // The serializer is read only when this method runs, so declaring it after CREATOR in
            // the companion is fine.
            override fun createFromParcel(parcel: Parcel): PersistentImageRefSet =
                ParcelReader.readFromParcel(parcel, serializer) as PersistentImageRefSet

            override fun newArray(size: Int): Array<PersistentImageRefSet?> = arrayOfNulls(size)
        }

        @JvmField
        val serializer = PersistentImageRefSetSerializer(PersistentImageRefSet::class.java)
    }

    class PersistentImageRefSetSerializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        override fun isVersionSupported(version: Int): Boolean = version == 0
        /**
         * The read and write methods both use the NonNull sparse-array variants with
         * ImageRefSerializer, so the two must stay paired.
         */
        override fun read(source: DataInput, version: Int): Any =
            PersistentImageRefSet(source.readNonNullSparseArrayNonNull(ImageRefSerializer))

        override fun writeData(obj: Any, target: DataOutput) {
            target.writeSparseArrayNonNull((obj as PersistentImageRefSet).refs, ImageRefSerializer)
        }
    }
}
