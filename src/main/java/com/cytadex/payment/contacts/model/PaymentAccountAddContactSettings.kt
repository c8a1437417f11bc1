/*
 * Holds a list and a set of contact fields and parcels each as a count followed by the constant
 * names, in that order. The set is restored as an insertion-ordered LinkedHashSet.
 */
package com.cytadex.payment.contacts.model

import android.os.Parcel
import android.os.Parcelable
import java.util.AbstractSet

data class PaymentAccountAddContactSettings(val personalInfoType: ArrayList<AddContactInfoType>,
											val requiredInfoType: AbstractSet<AddContactInfoType>) : Parcelable {

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			// Each section's count tells the reader where the first collection ends and the second
			// begins.
			writeInt(personalInfoType.size)
			personalInfoType.forEach {
				// Enums are written by name, so decoding depends on valueOf finding the same
				// constant.
				writeString(it.name)
			}
			writeInt(requiredInfoType.size)
			requiredInfoType.forEach {
				writeString(it.name)
			}
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PaymentAccountAddContactSettings> = object : Parcelable.Creator<PaymentAccountAddContactSettings> {
			override fun createFromParcel(parcel: Parcel): PaymentAccountAddContactSettings = PaymentAccountAddContactSettings(
					parcel.readInt().let { count ->
						ArrayList<AddContactInfoType>(count).apply {
							repeat(count) { add(AddContactInfoType.valueOf(parcel.readString()!!)) }
						}
					},
					parcel.readInt().let { count ->
						LinkedHashSet<AddContactInfoType>(count).apply {
							// Restores a LinkedHashSet whatever AbstractSet subclass was written;
							// a null or unknown name makes !! or valueOf throw.
							repeat(count) { add(AddContactInfoType.valueOf(parcel.readString()!!)) }
						}
					}
			)

			override fun newArray(size: Int): Array<PaymentAccountAddContactSettings?> = arrayOfNulls(size)
		}
	}
}
