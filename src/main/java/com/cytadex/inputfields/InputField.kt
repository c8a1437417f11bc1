package com.cytadex.inputfields

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A text input that the server asks for; [title] labels its field and [id] names its value. */
@Parcelize
data class InputField(val title: String, val id: String = "") : Parcelable
