/*
 * A Parcelable pair of a url and a call-to-action text with value equality. Unlike the content
 * variants, it implements Parcelable directly rather than OfferContent, and it stores url before
 * ctaText. writeToParcel and the nested creator must keep that url-then-ctaText order.
 */
package com.cytadex.app.offers

import android.os.Parcel
import android.os.Parcelable

class OfferDeepLink(val url: String, val ctaText: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is OfferDeepLink) {
            return false
        }
        if (url != other.url) {
            return false
        }
        if (ctaText != other.ctaText) {
            return false
        }
        return true
    }

    /**
     * Starts from url and folds in ctaText with the 31-multiplier scheme, which keeps it
     * consistent with equals.
     */
    override fun hashCode(): Int {
        var hashResult = url.hashCode()
        hashResult = 31 * hashResult + ctaText.hashCode()
        return hashResult
    }

    override fun toString(): String {
        return "OfferDeepLink(url=$url, ctaText=$ctaText)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(ctaText)
    }

    class OfferDeepLinkCreator : Parcelable.Creator<OfferDeepLink> {
        override fun createFromParcel(parcel: Parcel): OfferDeepLink {
            // The first string read becomes url and the second becomes ctaText, matching the write
            // order. Each !! throws on a null string.
            return OfferDeepLink(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<OfferDeepLink?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferDeepLink> = OfferDeepLinkCreator()
    }
}
