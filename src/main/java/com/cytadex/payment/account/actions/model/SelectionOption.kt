package com.cytadex.payment.account.actions.model

import android.os.Parcel
import android.os.Parcelable

import com.cytadex.core.model.image.Image
import com.cytadex.util.PriceInfo

/**
 * A single selectable option.
 *
 * @property optionId The identifier of this option.
 * @property icon An optional image icon of the option.
 * @property title The title text of the option.
 * @property subtitle A secondary subtitle text.
 * @property confirmation An optional confirmation of the option.
 * @property priceInfo Optional information about the price of this option.
 * @property descriptionHtml Optional html description of this option.
 */
data class SelectionOption(
    val optionId: String,
    val icon: Image?,
    val title: String?,
    val subtitle: String?,
    val confirmation: OptionConfirmation?,
    val priceInfo: PriceInfo?,
    val descriptionHtml: String?
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are positional, so this order must match createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(optionId)
        dest.writeParcelable(icon, flags)
        dest.writeString(title)
        dest.writeString(subtitle)
        // The 0/1 flag marks whether a confirmation record follows. The reader treats 0 as absent
        // and any other value as present.
        if (confirmation == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            confirmation.writeToParcel(dest, flags)
        }
        dest.writeParcelable(priceInfo, flags)
        dest.writeString(descriptionHtml)
    }

    /**
     * Naming the companion CREATOR makes it the static creator field that Parcelable needs.
     */
    companion object CREATOR : Parcelable.Creator<SelectionOption> {
        override fun createFromParcel(parcel: Parcel): SelectionOption {
            // optionId is required: a null string in the parcel throws here.
            val optionId = parcel.readString()!!
            // Icon and price info use readParcelable, which handles null, unlike the flag used for
            // confirmation.
            val icon = parcel.readParcelable<Image>(SelectionOption::class.java.classLoader)
            val title = parcel.readString()
            val subtitle = parcel.readString()

            val confirmation = if (parcel.readInt() == 0) {
                null
            } else {
                OptionConfirmation.CREATOR.createFromParcel(parcel)
            }
            val priceInfo = parcel.readParcelable<PriceInfo>(SelectionOption::class.java.classLoader)
            val descriptionHtml = parcel.readString()

            return SelectionOption(
                optionId = optionId,
                icon = icon,
                title = title,
                subtitle = subtitle,
                confirmation = confirmation,
                priceInfo = priceInfo,
                descriptionHtml = descriptionHtml
            )
        }

        override fun newArray(size: Int): Array<SelectionOption?> {
            return arrayOfNulls(size)
        }
    }
}
