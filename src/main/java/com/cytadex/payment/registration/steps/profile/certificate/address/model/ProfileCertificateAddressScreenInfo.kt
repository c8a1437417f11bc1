package com.cytadex.payment.registration.steps.profile.certificate.address.model

import android.os.Parcelable
import com.cytadex.inputfields.InputField
import kotlinx.parcelize.Parcelize

/**
 * What the certificate address screen asks for: the certificate's id, the screen's texts, the
 * city, street and number fields, the address shown first and the file that lists the eligible
 * cities and their streets.
 */
@Parcelize
data class ProfileCertificateAddressScreenInfo(
    val certificationId: String,
    val screenTitle: String,
    val screenSubtitle: String?,
    val cityInputField: InputField,
    val streetInputField: InputField,
    val numberInputField: InputField,
    val defaultAddressData: ProfileCertificateAddressData?,
    val filePath: String,
) : Parcelable
