package com.cytadex.app.offers

import android.os.Parcel
import android.os.Parcelable

/**
 * Code content for an offer: the [offerCode] that is copied, the [text] its button shows and an
 * optional [deepLink] that opens where the code is used.
 */
data class OfferCode(val offerCode: String, val text: String?, val deepLink: OfferDeepLink?) : OfferContent {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(offerCode)
        dest.writeString(text)
        dest.writeParcelable(deepLink, flags)
    }

    companion object CREATOR : Parcelable.Creator<OfferCode> {
        override fun createFromParcel(parcel: Parcel): OfferCode =
            OfferCode(parcel.readString()!!, parcel.readString(), parcel.readParcelable(OfferDeepLink::class.java.classLoader))

        override fun newArray(size: Int): Array<OfferCode?> = arrayOfNulls(size)
    }
}
