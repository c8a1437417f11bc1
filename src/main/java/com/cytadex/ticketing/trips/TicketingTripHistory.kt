/*
 * Holds one past ticketing trip (time, trip id and from/to descriptions) as a value that can pass
 * through a Parcel. equals and hashCode cover all four fields, and writeToParcel and CREATOR must
 * share one field order: tripId, fromDescription, toDescription, then time.
 */
package com.cytadex.ticketing.trips

import android.os.Parcel
import android.os.Parcelable

class TicketingTripHistory(
        val time: Long,
        val tripId: String,
        val fromDescription: String,
        val toDescription: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketingTripHistory) return false

        if (tripId != other.tripId) return false
        if (fromDescription != other.fromDescription) return false
        if (toDescription != other.toDescription) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Combines the same four fields equals compares, each step being result = 31 * result + next
     * hash, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        var result = tripId.hashCode()
        result = 31 * result + fromDescription.hashCode()
        result = 31 * result + toDescription.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "TicketingTripHistory(tripId=$tripId, fromDescription=$fromDescription, " +
                "toDescription=$toDescription, time=$time)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(tripId)
        writeString(fromDescription)
        writeString(toDescription)
        writeLong(time)
    }

    companion object CREATOR : Parcelable.Creator<TicketingTripHistory> {
        /**
         * Named arguments run in the order written, not the constructor's order, so tripId is read
         * first to match writeToParcel; readString returns String? and !! throws
         * NullPointerException on a null entry.
         */
        override fun createFromParcel(parcel: Parcel): TicketingTripHistory = with(parcel) {
            TicketingTripHistory(
                    tripId = readString()!!,
                    fromDescription = readString()!!,
                    toDescription = readString()!!,
                    time = readLong()
            )
        }

        override fun newArray(size: Int): Array<TicketingTripHistory?> {
            return arrayOfNulls(size)
        }
    }
}
