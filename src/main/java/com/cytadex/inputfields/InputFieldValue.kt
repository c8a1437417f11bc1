package com.cytadex.inputfields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The text entered for the field of an [InputField], under the field's [id]. */
@Parcelize
data class InputFieldValue(@JvmField val id: String, @JvmField val value: String) : Parcelable
