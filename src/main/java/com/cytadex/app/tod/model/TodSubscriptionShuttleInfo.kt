/*
 * Groups a pattern id and name, a provider id and image, and journey and order details into one
 * value that can be written to a Parcel and rebuilt from it. The id and image go through
 * writeParcelable, which records their class. The journey and order parts are written inline by
 * their own writeToParcel and read back directly with their CREATOR. The read side must therefore
 * follow the write side step for step.
 */
package com.cytadex.app.tod.model

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.network.model.ServerId

data class TodSubscriptionShuttleInfo(
    val patternId: String,
    val patternName: String,
    val taxiProviderId: ServerId,
    val taxiProviderImage: Image,
    val journeyInfo: TodSubscriptionJourneyInfo,
    val orderInfo: TodSubscriptionOrderInfo,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(patternId)
        dest.writeString(patternName)
        // writeParcelable stores the class name before the content. readParcelable below needs
        // that name, plus this class's class loader, to rebuild the object.
        dest.writeParcelable(taxiProviderId, flags)
        dest.writeParcelable(taxiProviderImage, flags)
        // No type marker is written for these two. createFromParcel reads them with
        // TodSubscriptionJourneyInfo.CREATOR and TodSubscriptionOrderInfo.CREATOR, in this same
        // order.
        journeyInfo.writeToParcel(dest, flags)
        orderInfo.writeToParcel(dest, flags)
    }

    private class TodSubscriptionShuttleInfoCreator : Parcelable.Creator<TodSubscriptionShuttleInfo> {
        override fun createFromParcel(source: Parcel): TodSubscriptionShuttleInfo {
            // A null from readString or readParcelable throws NullPointerException at the matching
            // !!.
            return TodSubscriptionShuttleInfo(
                patternId = source.readString()!!,
                patternName = source.readString()!!,
                taxiProviderId = source.readParcelable<ServerId>(TodSubscriptionShuttleInfo::class.java.classLoader)!!,
                taxiProviderImage = source.readParcelable<Image>(TodSubscriptionShuttleInfo::class.java.classLoader)!!,
                journeyInfo = TodSubscriptionJourneyInfo.CREATOR.createFromParcel(source),
                orderInfo = TodSubscriptionOrderInfo.CREATOR.createFromParcel(source),
            )
        }

        override fun newArray(size: Int): Array<TodSubscriptionShuttleInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TodSubscriptionShuttleInfo> = TodSubscriptionShuttleInfoCreator()
    }
}
