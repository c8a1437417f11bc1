/*
 * The web link variant of OfferContent, pairing a call-to-action text with a url, with value
 * equality and Parcel support. writeToParcel writes ctaText and then url. The nested creator,
 * exposed as the static CREATOR, reads them back in that order.
 */
package com.cytadex.app.offers

import android.os.Parcel
import android.os.Parcelable

class OfferContentWebLink(val ctaText: String, val url: String) : OfferContent {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfferContentWebLink) {
            return false
        }
        if (ctaText != other.ctaText) {
            return false
        }
        if (url != other.url) {
            return false
        }
        return true
    }

    /**
     * Combines ctaText and url with the 31-multiplier scheme, which keeps it consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var hashResult = ctaText.hashCode()
        hashResult = 31 * hashResult + url.hashCode()
        return hashResult
    }

    override fun toString(): String {
        return "OfferContentWebLink(ctaText=$ctaText, url=$url)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(ctaText)
        dest.writeString(url)
    }

    class OfferContentWebLinkCreator : Parcelable.Creator<OfferContentWebLink> {
        override fun createFromParcel(parcel: Parcel): OfferContentWebLink {
            // Reads ctaText first and url second, mirroring writeToParcel. Either !! throws on a
            // null string.
            return OfferContentWebLink(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OfferContentWebLink?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferContentWebLink> = OfferContentWebLinkCreator()
    }
}
