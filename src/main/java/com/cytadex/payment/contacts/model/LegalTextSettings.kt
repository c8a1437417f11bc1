/*
 * Carries a format string resource and an ordered map of integer pairs, and flattens both into a
 * Parcel.
 */
package com.cytadex.payment.contacts.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import java.util.LinkedHashMap

data class LegalTextSettings(@StringRes val formatResId: Int, val links: LinkedHashMap<Int, Int>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(formatResId)
            // The entry count goes first so the reader knows how many pairs follow; an empty map
            // writes just 0.
            writeInt(links.size)
            links.forEach {
                writeInt(it.key)
                writeInt(it.value)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LegalTextSettings> = object : Parcelable.Creator<LegalTextSettings> {
            override fun newArray(size: Int): Array<LegalTextSettings?> = arrayOfNulls(size)

            // Reads in write order: format id, count, then count key/value pairs, e.g. count 2
            // restores two entries in their written order.
            override fun createFromParcel(parcel: Parcel): LegalTextSettings = LegalTextSettings(parcel.readInt(), parcel.readInt().let { count ->
                LinkedHashMap<Int, Int>(count).apply {
                    repeat(count) { put(parcel.readInt(), parcel.readInt()) }
                }
            })
        }
    }
}
