/*
 * Parcels a subscription's journey as four parcelables in a fixed order: pickup, time, drop-off,
 * then drop-off time. CREATOR reads them back in that same order, so both sides must change
 * together.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.transit.LocationDescriptor
import com.cytadex.util.time.DayTime

/** Where a subscription's rides start and end, and at what time of day, when set. */
data class TodSubscriptionJourneyInfo(
    val pickup: LocationDescriptor,
    val time: DayTime?,
    val dropOff: LocationDescriptor,
    val dropOffTime: DayTime?,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(pickup, flags)
        // The times may be null; writeParcelable writes a null marker that readParcelable turns
        // back into null.
        dest.writeParcelable(time, flags)
        dest.writeParcelable(dropOff, flags)
        dest.writeParcelable(dropOffTime, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodSubscriptionJourneyInfo> = object : Parcelable.Creator<TodSubscriptionJourneyInfo> {
            override fun createFromParcel(source: Parcel): TodSubscriptionJourneyInfo {
                // The class's own loader is passed so that the LocationDescriptor and DayTime
                // classes inside the parcel can be found when it is read.
                val loader = TodSubscriptionJourneyInfo::class.java.classLoader
                return TodSubscriptionJourneyInfo(
                    source.readParcelable(loader)!!,
                    source.readParcelable(loader),
                    source.readParcelable(loader)!!,
                    source.readParcelable(loader),
                )
            }
            override fun newArray(size: Int): Array<TodSubscriptionJourneyInfo?> = arrayOfNulls(size)
        }
    }
}
