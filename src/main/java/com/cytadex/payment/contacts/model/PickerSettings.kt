/*
 * Stores an ordered set of selected contact id strings and a selection limit, parcelled as count,
 * then the ids, then the limit.
 */
package com.cytadex.payment.contacts.model

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedHashSet

data class PickerSettings(
        val selectedContactIds: LinkedHashSet<String>,
        val maxSelection: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(selectedContactIds.size)
            selectedContactIds.forEach { writeString(it) }
            // The limit comes after the ids, so the reader must consume exactly count strings
            // before reading it.
            writeInt(maxSelection)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickerSettings> = object : Parcelable.Creator<PickerSettings> {
            override fun newArray(size: Int): Array<PickerSettings?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): PickerSettings {
                return PickerSettings(parcel.readInt().let { count ->
                    LinkedHashSet<String>(count).apply {
                        // The written source is a set, so no duplicate ids arrive; a null string
                        // read back throws via !!.
                        repeat(count) { add(parcel.readString()!!) }
                    }
                }, parcel.readInt())
            }
        }
    }
}
