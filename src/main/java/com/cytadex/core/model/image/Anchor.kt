/*
 * Holds an immutable pair of float coordinates and can be moved in two ways: as an Android
 * Parcelable through AnchorCreator, or through the project's ObjectSerializer through
 * AnchorSerializer. Both formats write x and then y, and both rebuild the value through the
 * constructor, so its checks run again on every read.
 */
package com.cytadex.core.model.image

import android.os.Parcel
import android.os.Parcelable
import util.Preconditions2
import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

class Anchor(val x: Float, val y: Float) : Parcelable {

    init {
        Preconditions2.checkFloat(x, "x")
        Preconditions2.checkFloat(y, "y")
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Anchor) return false

        // Float.compareTo is used rather than ==, so two NaN values count as equal and 0.0f
        // differs from -0.0f, which matches Float.hashCode.
        if (x.compareTo(other.x) != 0) return false
        if (y.compareTo(other.y) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = x.hashCode()
        result = 31 * result + y.hashCode()
        return result
    }

    override fun toString(): String {
        return "Anchor(x=$x, y=$y)"
    }

    /**
     * AnchorCreator.createFromParcel reads in this same order, x then y, so the two methods must
     * be changed together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(x)
        dest.writeFloat(y)
    }

    companion object {

        @JvmField
        val serializer = AnchorSerializer(Anchor::class.java)

        @JvmField
        val CREATOR: Parcelable.Creator<Anchor> = AnchorCreator()
    }

    class AnchorCreator : Parcelable.Creator<Anchor> {

        override fun createFromParcel(parcel: Parcel): Anchor {
            val x = parcel.readFloat()
            val y = parcel.readFloat()
            return Anchor(x, y)
        }

        override fun newArray(size: Int): Array<Anchor?> {
            return arrayOfNulls(size)
        }
    }

    class AnchorSerializer(type: Class<*>) : ObjectSerializer<Any>(type) {
        /**
         * Only format version 0 is accepted, and read assumes that layout: two floats, x then y.
         */
        override fun isVersionSupported(version: Int): Boolean {
            return version == 0
        }

        override fun writeData(obj: Any, target: DataOutput) {
            val anchor = obj as Anchor
            target.writeFloat(anchor.x)
            target.writeFloat(anchor.y)
        }

        override fun read(source: DataInput, version: Int): Any {
            val x = source.readFloat()
            val y = source.readFloat()

            return Anchor(x, y)
        }
    }
}
