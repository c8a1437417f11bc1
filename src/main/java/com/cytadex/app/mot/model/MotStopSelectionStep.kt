/*
 * Holds what the stop-selection step shows: stations, several texts, an enabled flag and optional
 * secondary text, and lets the step be passed through a Parcel. Stations are written as a count
 * followed by each item, and the reader rebuilds the list from that count. The remaining fields
 * follow in a fixed order that writer and reader must share.
 */
package com.cytadex.app.mot.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An [MotEntranceActivationStep] for choosing a stop.
 *
 * @property stations - The list of stations.
 * @property title - The title.
 * @property searchHint - The search hint.
 * @property actionButtonText - The action button text.
 * @property secondaryText - Optional.
 */
class MotStopSelectionStep(
    @JvmField val stations: ArrayList<Parcelable>,
    @JvmField val title: String,
    @JvmField val searchHint: String,
    @JvmField val actionButtonText: String,
    @JvmField val enabled: Boolean,
    @JvmField val secondaryText: String?,
) : MotEntranceActivationStep {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The count is written first so the reader knows how many parcelables to read before it
        // reaches the strings.
        dest.writeInt(stations.size)
        stations.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(title)
        dest.writeString(searchHint)
        dest.writeString(actionButtonText)
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeString(secondaryText)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MotStopSelectionStep> {
            override fun createFromParcel(parcel: Parcel): MotStopSelectionStep {
                // The count presizes the list. With a count of zero the loop runs no times and
                // stations stays empty.
                val size = parcel.readInt()
                val stations = ArrayList<Parcelable>(size)
                repeat(size) {
                    // Every station read must be non-null; a null entry throws here.
                    stations.add(parcel.readParcelable(MotStopSelectionStep::class.java.classLoader)!!)
                }
                // Of the strings, only secondaryText may be null; title, searchHint and
                // actionButtonText throw if they are read as null.
                return MotStopSelectionStep(
                    stations = stations,
                    title = parcel.readString()!!,
                    searchHint = parcel.readString()!!,
                    actionButtonText = parcel.readString()!!,
                    enabled = parcel.readInt() != 0,
                    secondaryText = parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<MotStopSelectionStep?> = arrayOfNulls(size)
        }
    }
}
