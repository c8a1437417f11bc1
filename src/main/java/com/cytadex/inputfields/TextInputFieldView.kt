package com.cytadex.inputfields

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/** A labelled text field for an [InputField]; its text view is the child given in the layout. */
class TextInputFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputLayout(context, attrs) {

    /** Labels the field with the input's title and shows [value] when one is given. */
    fun bind(field: InputField, value: String?) {
        hint = field.title
        if (value != null) editText?.setText(value)
    }
}
