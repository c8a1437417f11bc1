/*
 * Aggregates what a contact screen flow needs: a context string, screen and dialog settings,
 * layout and theme ids, and optional legal text and picker settings. It parcels all of this as one
 * flat stream. Nested settings write themselves into the same Parcel with their own writeToParcel
 * and are read back through their CREATORs. The read order in createFromParcel must therefore
 * mirror the write order field by field.
 */
package com.cytadex.payment.contacts.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

data class PaymentAccountContactSettings(
	val paymentContext: String,
	val contactScreenSettings: PaymentAccountContactScreenSettings,
	@LayoutRes val contactScreenEmptyLayoutResId: Int,
	val addContactScreenSettings: PaymentAccountContactScreenSettings,
	val addContactSuccessDialogSettings: PaymentAccountContactScreenSettings?,
	val removeContactDialogSettings: PaymentAccountContactScreenSettings,
	@StyleRes val customThemeResId: Int,
	val legalTextSettings: LegalTextSettings?,
	val pickerSettings: PickerSettings?
) : Parcelable {

	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		with(dest) {
			writeString(paymentContext)
			// Nested objects are written inline rather than through writeParcelable, so no class
			// name is stored and the reader must call the matching CREATOR directly.
			contactScreenSettings.writeToParcel(this, flags)
			writeInt(contactScreenEmptyLayoutResId)
			addContactScreenSettings.writeToParcel(this, flags)
			// Optional values are preceded by 1 when present and 0 when missing
			addContactSuccessDialogSettings?.let{
				writeInt(1)
				it.writeToParcel(dest, flags)
			} ?: writeInt(0)
			removeContactDialogSettings.writeToParcel(this, flags)
			writeInt(customThemeResId)
			legalTextSettings?.let {
				writeInt(1)
				it.writeToParcel(dest, flags)
			} ?: writeInt(0)
			pickerSettings?.let {
				writeInt(1)
				it.writeToParcel(dest, flags)
			} ?: writeInt(0)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<PaymentAccountContactSettings> = object : Parcelable.Creator<PaymentAccountContactSettings> {
			override fun createFromParcel(parcel: Parcel): PaymentAccountContactSettings = PaymentAccountContactSettings(
					parcel.readString()!!,
					PaymentAccountContactScreenSettings.CREATOR.createFromParcel(parcel),
					parcel.readInt(),
					PaymentAccountContactScreenSettings.CREATOR.createFromParcel(parcel),
					if (parcel.readInt() == 0) null else PaymentAccountContactScreenSettings.CREATOR.createFromParcel(parcel),
					PaymentAccountContactScreenSettings.CREATOR.createFromParcel(parcel),
					parcel.readInt(),
					if (parcel.readInt() == 0) null else LegalTextSettings.CREATOR.createFromParcel(parcel),
					if (parcel.readInt() == 0) null else PickerSettings.CREATOR.createFromParcel(parcel)
			)

			override fun newArray(size: Int): Array<PaymentAccountContactSettings?> = arrayOfNulls(size)
		}
	}
}
