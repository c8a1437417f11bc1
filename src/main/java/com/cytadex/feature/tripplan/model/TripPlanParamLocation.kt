/*
 * Makes a trip plan end parcelable by hand. writeToParcel writes five values in a fixed order and
 * CREATOR reads them back in that same order, so adding or moving a field means changing both.
 */
package com.cytadex.feature.tripplan.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.geo.LocationSourceType
import com.cytadex.core.model.geo.LocationType
import com.cytadex.core.model.metro.MetroEntityId

/**
 * A trip plan end as the screen holds it: it may still lack coordinates (the current location
 * before a fix, or a place known by name only).
 */
data class TripPlanParamLocation(
    val type: LocationType,
    val sourceType: LocationSourceType,
    val latLon: LatLonE6? = null,
    val name: String? = null,
    val metroEntityId: MetroEntityId? = null,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Enums travel by name. In createFromParcel, valueOf throws IllegalArgumentException when
        // a name matches no constant, and the !! throws on a null string.
        parcel.writeString(type.name)
        parcel.writeString(sourceType.name)
        parcel.writeParcelable(latLon, flags)
        parcel.writeString(name)
        parcel.writeParcelable(metroEntityId, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TripPlanParamLocation> {
            override fun createFromParcel(parcel: Parcel): TripPlanParamLocation {
                // This class's loader is passed to readParcelable so it can find the LatLonE6 and
                // MetroEntityId classes. Either value may come back null.
                val loader = TripPlanParamLocation::class.java.classLoader
                return TripPlanParamLocation(
                    type = LocationType.valueOf(parcel.readString()!!),
                    sourceType = LocationSourceType.valueOf(parcel.readString()!!),
                    latLon = parcel.readParcelable(loader),
                    name = parcel.readString(),
                    metroEntityId = parcel.readParcelable(loader),
                )
            }

            override fun newArray(size: Int): Array<TripPlanParamLocation?> = arrayOfNulls(size)
        }
    }
}
