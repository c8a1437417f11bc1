/*
 * Parcels a set of weekdays as a count followed by each day's ISO number, 1 for Monday to 7 for
 * Sunday; CREATOR reads the count, then that many numbers.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import android.os.Parcelable
import java.time.DayOfWeek

/** The days of the week that a weekly subscription rides on. */
data class TodDaysOfWeek(val days: Set<DayOfWeek>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(days.size)
        days.forEach { dest.writeInt(it.value) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodDaysOfWeek> = object : Parcelable.Creator<TodDaysOfWeek> {
            // A LinkedHashSet keeps the written order; for example, count 2, then 1 and 5, gives
            // Monday and Friday.
            override fun createFromParcel(source: Parcel) =
                TodDaysOfWeek((0 until source.readInt()).mapTo(LinkedHashSet()) { DayOfWeek.of(source.readInt()) })
            override fun newArray(size: Int): Array<TodDaysOfWeek?> = arrayOfNulls(size)
        }
    }
}
