/*
 * Pairs an extra's id with a chosen quantity, with field-wise equality and two encodings: an
 * Android Parcel and a versioned ObjectSerializer. Both encodings write the id and then the
 * quantity, and read them back in that order. The selection dialog in this package saves one item
 * per row into its Bundle and rebuilds them through CREATOR.
 */
package com.cytadex.app.tod.order.extras

import android.os.Parcel
import android.os.Parcelable
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer
import java.io.IOException

/**
 * A selected TOD order extra
 */
class TodOrderSelectedExtra(val id: String, val quantity: Int) : Parcelable {
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TodOrderSelectedExtra) return false

        // Equal only when both id and quantity match, so the same extra at quantities 1 and 2
        // gives two different values.
        if (id != other.id) return false
        return quantity == other.quantity
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Example: an id hashing to 5 with quantity 2 gives 31 * 5 + 2 = 157.
        result = 31 * result + quantity
        return result
    }

    override fun toString(): String {
        return "TodOrderSelectedExtra(id=$id, quantity=$quantity)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeInt(quantity)
    }

    private class TodOrderSelectedExtraCreator : Parcelable.Creator<TodOrderSelectedExtra> {
        /**
         * A null id in the parcel throws NullPointerException at the !!.
         */
        override fun createFromParcel(source: Parcel): TodOrderSelectedExtra {
            return TodOrderSelectedExtra(
                id = source.readString()!!,
                quantity = source.readInt(),
            )
        }

        override fun newArray(size: Int): Array<TodOrderSelectedExtra?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val SERIALIZER: ObjectSerializer<TodOrderSelectedExtra> =
            object : ObjectSerializer<TodOrderSelectedExtra>(0, TodOrderSelectedExtra::class.java) {
                // The serializer is declared with version 0, and isVersionSupported returns true
                // only for 0.
                override fun isVersionSupported(version: Int): Boolean {
                    return version == 0
                }

                @Throws(IOException::class)
                override fun read(source: DataInput, version: Int): TodOrderSelectedExtra {
                    val id = source.readString()
                    val quantity = source.readInt()
                    // A stored null id throws NullPointerException here.
                    return TodOrderSelectedExtra(id!!, quantity)
                }

                @Throws(IOException::class)
                override fun writeData(obj: TodOrderSelectedExtra, target: DataOutput) {
                    target.writeString(obj.id)
                    target.writeInt(obj.quantity)
                }
            }

        @JvmField
        val CREATOR: Parcelable.Creator<TodOrderSelectedExtra> = TodOrderSelectedExtraCreator()
    }
}
