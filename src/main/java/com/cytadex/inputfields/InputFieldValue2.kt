package com.cytadex.inputfields

/** A field view of a form: the form reads its value, checks it and hears each change of it. */
interface InputFieldValue2 {

    /** The value as entered; null when the field has no text view. */
    fun getValue(): String?

    /** True when the value may be sent; else the field shows why not. */
    fun validate(): Boolean

    fun interface InputFieldListener {
        fun onInputFieldChanged()
    }
}
