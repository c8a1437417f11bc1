/*
 * Holds a trip location's description, optional time and loading flag as a Parcelable value.
 * equals and hashCode cover all three fields, and the nullable time is written as a presence
 * marker followed by the value so CREATOR can rebuild it.
 */
package com.cytadex.ticketing.trips

import android.os.Parcel
import android.os.Parcelable

class TicketingTripLocation(
        val locationDescription: String,
        val time: Long?,
        val isLoading: Boolean
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketingTripLocation) return false

        if (locationDescription != other.locationDescription) return false
        if (time != other.time) return false
        if (isLoading != other.isLoading) return false

        return true
    }

    override fun hashCode(): Int {
        var result = locationDescription.hashCode()
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + isLoading.hashCode()
        return result
    }

    override fun toString(): String {
        return "TicketingTripLocation(locationDescription=$locationDescription, time=$time, " +
                "isLoading=$isLoading)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(locationDescription)
        // A Parcel has no null long, so an int marker comes first: 0 means no time follows, 1
        // means a long follows; e.g. time 5000 writes 1 then 5000, while null writes only 0.
        if (time == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(time)
        }
        writeInt(if (isLoading) { 1 } else { 0 })
    }

    companion object CREATOR : Parcelable.Creator<TicketingTripLocation> {
        override fun createFromParcel(parcel: Parcel): TicketingTripLocation = with(parcel) {
            TicketingTripLocation(
                    locationDescription = readString()!!,
                    time = if (readInt() == 0) null else readLong(),
                    isLoading = readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<TicketingTripLocation?> {
            return arrayOfNulls(size)
        }
    }
}
