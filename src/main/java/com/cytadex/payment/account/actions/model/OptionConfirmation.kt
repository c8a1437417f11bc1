package com.cytadex.payment.account.actions.model

import android.os.Parcel
import android.os.Parcelable

import com.cytadex.core.model.image.Image

/**
 * The dialog that confirms a selection option before its step completes.
 *
 * @property image An optional image shown in the dialog.
 * @property title The dialog's title.
 * @property message The dialog's text.
 * @property positiveButton The text of the button that confirms the option.
 * @property negativeButton The text of the button that declines it.
 */
data class OptionConfirmation(
    val image: Image?,
    val title: String?,
    val message: String?,
    val positiveButton: String,
    val negativeButton: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are positional, so this order must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(image, flags)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(positiveButton)
        dest.writeString(negativeButton)
    }

    companion object CREATOR : Parcelable.Creator<OptionConfirmation> {
        override fun createFromParcel(parcel: Parcel): OptionConfirmation = OptionConfirmation(
            parcel.readParcelable(OptionConfirmation::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<OptionConfirmation?> = arrayOfNulls(size)
    }
}
