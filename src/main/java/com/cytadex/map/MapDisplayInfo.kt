/*
 * Parcelable value that pairs a location with a description. Both fields are written and read in
 * the same order, and equality and hashing use both.
 */
package com.cytadex.map

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.commons.geo.LatLonE6

class MapDisplayInfo(val location: LatLonE6, val description: String) : Parcelable {

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapDisplayInfo) return false

        if (location != other.location) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = location.hashCode()
        // Combines both hashes with the multiplier 31, over the same fields that equals compares.
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString() = "MapDisplayInfo(location=$location, description=$description)"

    /**
     * The field order must match createFromParcel: location first, then description.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(location, flags)
        dest.writeString(description)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<MapDisplayInfo> {
            override fun createFromParcel(parcel: Parcel): MapDisplayInfo {
                return MapDisplayInfo(
                    parcel.readParcelable<LatLonE6>(MapDisplayInfo::class.java.classLoader)!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<MapDisplayInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
