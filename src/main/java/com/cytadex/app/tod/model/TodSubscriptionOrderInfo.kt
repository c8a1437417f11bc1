/*
 * Parcels a subscription order as the passenger count followed by the fare; CREATOR reads them
 * back in that order.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.util.CurrencyAmount

/** A subscription's order: how many passengers ride, and the fare. */
data class TodSubscriptionOrderInfo(val passengers: Int, val fare: CurrencyAmount) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(passengers)
        dest.writeParcelable(fare, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodSubscriptionOrderInfo> = object : Parcelable.Creator<TodSubscriptionOrderInfo> {
            // The fare is read with this class's loader so that CurrencyAmount can be found, and
            // it is asserted non-null because the constructor requires it.
            override fun createFromParcel(source: Parcel) = TodSubscriptionOrderInfo(
                source.readInt(), source.readParcelable(TodSubscriptionOrderInfo::class.java.classLoader)!!)
            override fun newArray(size: Int): Array<TodSubscriptionOrderInfo?> = arrayOfNulls(size)
        }
    }
}
