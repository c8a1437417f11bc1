package com.cytadex.payment.registration.steps.profile.certificate

import android.os.Parcelable
import com.cytadex.core.model.image.Image
import com.cytadex.inputfields.InputField
import kotlinx.parcelize.Parcelize

/**
 * A text information request of a profile certificate step: its row's [title], [subtitle] (or the
 * [preferredSubtitle] when there is one), [icon] and [status], and the [inputField] that asks for
 * the text, filled with [defaultValue] until the user enters one.
 */
@Parcelize
data class ProfileCertificationTextSpec(
    @JvmField val id: String,
    @JvmField val title: String,
    @JvmField val subtitle: String?,
    @JvmField val preferredSubtitle: String?,
    @JvmField val icon: Image?,
    @JvmField val status: PaymentCertificateStatus?,
    @JvmField val inputField: InputField,
    @JvmField val defaultValue: String?,
) : Parcelable
