package com.cytadex.payment.registration.steps.profile.certificate.address

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.inputfields.InputField
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus
import com.cytadex.payment.registration.steps.profile.certificate.address.model.ProfileCertificateAddressData
import kotlinx.parcelize.Parcelize

/**
 * An address information request of a profile certificate step: its row's [title], [subtitle],
 * [icon] and [status], and what its address screen asks for (texts, fields, the address shown
 * first and the file of eligible cities and streets).
 */
@Parcelize
data class ProfileCertificationAddressSpec(
    val id: String,
    val title: String,
    val subtitle: String?,
    val icon: Image?,
    val status: PaymentCertificateStatus?,
    val screenTitle: String,
    val screenSubtitle: String?,
    val cityInputField: InputField,
    val streetInputField: InputField,
    val numberInputField: InputField,
    val defaultAddressData: ProfileCertificateAddressData?,
    val filePath: String,
) : Parcelable
