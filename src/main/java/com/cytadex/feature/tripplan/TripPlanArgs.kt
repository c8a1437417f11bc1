package com.cytadex.feature.tripplan

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.data.tripplan.model.TripPlanTime
import com.cytadex.feature.tripplan.model.TripPlanParamLocation

/**
 * Args for trip plan.
 */
data class TripPlanArgs(
    val originLocation: TripPlanParamLocation?,
    val destinationLocation: TripPlanParamLocation?,
    val intermediateLocation: TripPlanParamLocation?,
    val time: TripPlanTime,
    val autoSearch: Boolean
) : Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them. Each location has a presence
     * int, then time, then autoSearch.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else TripPlanParamLocation.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TripPlanParamLocation.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else TripPlanParamLocation.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(TripPlanArgs::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable location is written as 0, or as 1 followed by its data. For example, a
        // null origin with a set destination writes 0, 1, then the destination.
        originLocation.also { originLocation ->
            if (originLocation == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                originLocation.writeToParcel(parcel, flags)
            }
        }

        destinationLocation.also { location ->
            if (location == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                location.writeToParcel(parcel, flags)
            }
        }

        intermediateLocation.also { location ->
            if (location == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                location.writeToParcel(parcel, flags)
            }
        }

        parcel.writeParcelable(time, flags)
        parcel.writeInt(if (autoSearch) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripPlanArgs> {
            override fun createFromParcel(parcel: Parcel): TripPlanArgs {
                return TripPlanArgs(parcel)
            }

            override fun newArray(size: Int): Array<TripPlanArgs?> {
                return arrayOfNulls(size)
            }
        }
    }
}
