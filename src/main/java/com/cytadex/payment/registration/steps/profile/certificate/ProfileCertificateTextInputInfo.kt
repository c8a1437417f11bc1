package com.cytadex.payment.registration.steps.profile.certificate

import android.os.Parcel
import android.os.Parcelable
import com.cytadex.inputfields.InputField

/**
 * Information about a text input used in the profile certificate registration step.
 * @param requestKey the request key of this input
 * @param title the title
 * @param subtitle the optional subtitle
 * @param inputField the input field model
 * @param initialValue the optional initial value of the input field
 */
data class ProfileCertificateTextInputInfo(
    val requestKey: String,
    val title: String,
    val subtitle: String?,
    val inputField: InputField,
    val initialValue: String?,
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Fields are written in the same order createFromParcel reads them. Changing one order without
     * the other would shift every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(requestKey)
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeParcelable(inputField, flags)
        dest.writeString(initialValue)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileCertificateTextInputInfo> {
            // requestKey, title and inputField must be present; the !! throws NullPointerException
            // if the parcel holds null for them. subtitle and initialValue may be null.
            override fun createFromParcel(parcel: Parcel) = ProfileCertificateTextInputInfo(
                requestKey = parcel.readString()!!,
                title = parcel.readString()!!,
                subtitle = parcel.readString(),
                inputField = parcel.readParcelable<InputField>(ProfileCertificateTextInputInfo::class.java.classLoader)!!,
                initialValue = parcel.readString(),
            )

            override fun newArray(size: Int) = arrayOfNulls<ProfileCertificateTextInputInfo>(size)
        }
    }
}
