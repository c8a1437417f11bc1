/*
 * Parcels a cancel reason by hand: writeToParcel writes the id, then the title, and CREATOR reads
 * them back in that order, so the two must change together.
 */
package com.cytadex.app.tod.cancellation

import android.os.Parcel
import android.os.Parcelable

/** One reason offered for cancelling a ride, sent back by its id. */
data class TodCancelOption(val id: String, val title: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodCancelOption> = object : Parcelable.Creator<TodCancelOption> {
            // Both reads are asserted non-null because the constructor takes no nulls; a null
            // string here throws.
            override fun createFromParcel(source: Parcel) = TodCancelOption(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int): Array<TodCancelOption?> = arrayOfNulls(size)
        }
    }
}
