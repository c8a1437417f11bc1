/*
 * The claim variant of OfferContent, holding a call-to-action text and a payment context string,
 * with value equality and Parcel support. writeToParcel writes ctaText and then paymentContext.
 * The nested creator, exposed as the static CREATOR, reads them back in that same order.
 */
package com.cytadex.app.offers

import android.os.Parcel
import android.os.Parcelable

class OfferContentClaim(val ctaText: String, val paymentContext: String) : OfferContent {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfferContentClaim) {
            return false
        }
        if (ctaText != other.ctaText) {
            return false
        }
        if (paymentContext != other.paymentContext) {
            return false
        }
        return true
    }

    /**
     * Combines ctaText and paymentContext with the 31-multiplier scheme, which keeps it consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var hashResult = ctaText.hashCode()
        hashResult = 31 * hashResult + paymentContext.hashCode()
        return hashResult
    }

    override fun toString(): String {
        return "OfferContentClaim(ctaText=$ctaText, paymentContext=$paymentContext)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ctaText)
        dest.writeString(paymentContext)
    }

    class OfferContentClaimCreator : Parcelable.Creator<OfferContentClaim> {
        override fun createFromParcel(parcel: Parcel): OfferContentClaim {
            // The read order must match writeToParcel. Each !! throws if that string came back
            // null.
            return OfferContentClaim(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OfferContentClaim?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferContentClaim> = OfferContentClaimCreator()
    }
}
