/*
 * Weekly variant of the sealed TodSubscription, holding an id, the enrolled days and the shuttle
 * details. Each nested part writes itself inline, so the parcel holds the id, then the
 * TodDaysOfWeek data, then the TodSubscriptionShuttleInfo data. createFromParcel must consume them
 * in exactly that order.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import android.os.Parcelable

data class TodWeeklyShuttleSubscription(
    override val id: String,
    val enrolledDays: TodDaysOfWeek,
    val shuttleInfo: TodSubscriptionShuttleInfo,
) : TodSubscription(id) {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        enrolledDays.writeToParcel(dest, flags)
        shuttleInfo.writeToParcel(dest, flags)
    }

    private class TodWeeklyShuttleSubscriptionCreator : Parcelable.Creator<TodWeeklyShuttleSubscription> {
        override fun createFromParcel(source: Parcel): TodWeeklyShuttleSubscription {
            // If a null string was stored for id, the !! throws NullPointerException.
            return TodWeeklyShuttleSubscription(
                id = source.readString()!!,
                enrolledDays = TodDaysOfWeek.CREATOR.createFromParcel(source),
                shuttleInfo = TodSubscriptionShuttleInfo.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<TodWeeklyShuttleSubscription?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodWeeklyShuttleSubscription> = TodWeeklyShuttleSubscriptionCreator()
    }
}
