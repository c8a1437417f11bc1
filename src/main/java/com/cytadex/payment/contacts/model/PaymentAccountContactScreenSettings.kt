/*
 * Bundles five resource ids for one contact screen or dialog and writes them to a Parcel as five
 * consecutive ints.
 */
package com.cytadex.payment.contacts.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class PaymentAccountContactScreenSettings(@DrawableRes val imgResId: Int,
	@StringRes val titleResId: Int,
	@StringRes val messageResId: Int,
	@StringRes val primaryButtonResId: Int,
	@StringRes val secondaryButtonResId: Int) : Parcelable {

	/**
	 * Sets every id to 0, which Android never assigns to a real resource.
	 */
	constructor() : this(0, 0, 0, 0, 0) {}

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeInt(imgResId)
			writeInt(titleResId)
			writeInt(messageResId)
			writeInt(primaryButtonResId)
			writeInt(secondaryButtonResId)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PaymentAccountContactScreenSettings> = object : Parcelable.Creator<PaymentAccountContactScreenSettings> {
			// Reads the ints in the exact order writeToParcel wrote them; since all are Int,
			// reordering either side swaps fields without any error.
			override fun createFromParcel(parcel: Parcel): PaymentAccountContactScreenSettings = PaymentAccountContactScreenSettings(
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt(),
					parcel.readInt()
			)

			override fun newArray(size: Int): Array<PaymentAccountContactScreenSettings?> = arrayOfNulls(size)
		}
	}
}
