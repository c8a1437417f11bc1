/*
 * Lists the kinds of taxi provider affiliation and makes them Parcelable by writing each
 * constant's name. CREATOR reads the name back with valueOf, so renaming a constant breaks parcels
 * written under the old name. CODER gives an EnumSerializer over both constants.
 */
package com.cytadex.app.taxi.providers

import android.os.Parcel
import android.os.Parcelable

import serialization.EnumSerializer

/**
 * The different kind of affiliations we have for taxi providers.
 */
enum class TaxiAffiliationType : Parcelable {
    /** No affiliation at all. */
    NONE,

    /** Taxi deep link affiliation. */
    DEEP_LINK;

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object Companion {
        @JvmField
        val CREATOR: Parcelable.Creator<TaxiAffiliationType> = object : Parcelable.Creator<TaxiAffiliationType> {
            // A null or unknown string throws here instead of falling back to NONE.
            override fun createFromParcel(parcel: Parcel): TaxiAffiliationType =
                TaxiAffiliationType.valueOf(parcel.readString()!!)

            override fun newArray(size: Int): Array<TaxiAffiliationType?> = arrayOfNulls(size)
        }

        @JvmField
        val CODER = EnumSerializer(TaxiAffiliationType::class.java, NONE, DEEP_LINK)
    }
}
