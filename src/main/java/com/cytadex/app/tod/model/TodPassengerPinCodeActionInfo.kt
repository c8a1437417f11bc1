/*
 * Value object holding a digit count, a title, a call-to-action text and optional instructions,
 * with field-wise equality and Parcel support. The init block checks numberOfDigits.
 * createFromParcel builds the object through this same constructor, so values read back from a
 * parcel pass that check too.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import android.os.Parcelable
import util.Preconditions2

class TodPassengerPinCodeActionInfo(
    val numberOfDigits: Int,
    val title: String,
    val cta: String,
    val instructions: String?,
) : Parcelable {
    init {
        // numberOfDigits must lie in 1..Int.MAX_VALUE, so 0 or any negative count fails this
        // check.
        Preconditions2.checkRange(1, Int.MAX_VALUE, numberOfDigits, "numberOfDigits")
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TodPassengerPinCodeActionInfo) return false

        // All four fields are compared here, and hashCode combines the same four, so equal objects
        // always hash alike.
        if (numberOfDigits != other.numberOfDigits) return false
        if (title != other.title) return false
        if (cta != other.cta) return false
        if (instructions != other.instructions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = numberOfDigits.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + cta.hashCode()
        // A null instructions contributes 0 to the hash.
        result = 31 * result + (instructions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TodPassengerPinCodeActionInfo(numberOfDigits=$numberOfDigits, title=$title, cta=$cta, instructions=$instructions)"
    }

    /**
     * Fields are written as int, title, cta, instructions, and createFromParcel must read them
     * back in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(numberOfDigits)
        dest.writeString(title)
        dest.writeString(cta)
        dest.writeString(instructions)
    }

    private class TodPassengerPinCodeActionInfoCreator : Parcelable.Creator<TodPassengerPinCodeActionInfo> {
        override fun createFromParcel(source: Parcel): TodPassengerPinCodeActionInfo {
            // title and cta are non-null, so reading a null for either throws NullPointerException
            // at the !!. instructions may come back null.
            return TodPassengerPinCodeActionInfo(
                numberOfDigits = source.readInt(),
                title = source.readString()!!,
                cta = source.readString()!!,
                instructions = source.readString(),
            )
        }

        override fun newArray(size: Int): Array<TodPassengerPinCodeActionInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodPassengerPinCodeActionInfo> = TodPassengerPinCodeActionInfoCreator()
    }
}
