/*
 * Carries a time of day without a date between screens as a Parcelable, with equality and copying
 * from the data class.
 */
package com.cytadex.util.time

import android.os.Parcel
import android.os.Parcelable

/** A time of day, with no date: hour 0..23, minute and second 0..59. */
data class DayTime(val hour: Int, val minute: Int, val second: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(hour)
        dest.writeInt(minute)
        dest.writeInt(second)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DayTime> = object : Parcelable.Creator<DayTime> {
            // Reads hour, minute and second in the order writeToParcel wrote them; Kotlin
            // evaluates the arguments left to right.
            override fun createFromParcel(source: Parcel) = DayTime(source.readInt(), source.readInt(), source.readInt())
            override fun newArray(size: Int): Array<DayTime?> = arrayOfNulls(size)
        }
    }
}
