/*
 * Bundles a nullable snapshot id with a location descriptor so the pair can be passed through a
 * Parcel; writeToParcel and the nested creator must handle the two fields in the same order.
 */
package com.cytadex.app.tod.bookingflow.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.transit.LocationDescriptor

data class TodLocation(
    @JvmField val snapshotId: String?,
    val location: LocationDescriptor
) : Parcelable {

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(snapshotId)
        dest.writeParcelable(location, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodLocation> = TodLocationCreator()
    }

    class TodLocationCreator : Parcelable.Creator<TodLocation> {
        /**
         * Reads back in write order, snapshot id first; the !! makes a parcel that held a null
         * location throw here instead of building a TodLocation.
         */
        override fun createFromParcel(parcel: Parcel) = TodLocation(
            parcel.readString(),
            parcel.readParcelable(TodLocation::class.java.classLoader)!!
        )

        override fun newArray(size: Int): Array<TodLocation?> = arrayOfNulls(size)
    }
}
