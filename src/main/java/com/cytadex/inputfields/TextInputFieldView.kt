package com.cytadex.inputfields

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.doAfterTextChanged
import com.cytadex.commons.utils.Callback
import com.google.android.material.textfield.TextInputLayout
import com.sanjuan.redtulum.R

/** A labelled text field for an [InputField]; its text view is the child given in the layout. */
class TextInputFieldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextInputLayout(context, attrs), InputFieldValue2 {

    /** The input last bound, whose id names the value read. */
    var field: InputField? = null

    /** Labels the field with the input's title and shows [value] when one is given. */
    fun bind(field: InputField, value: String?) {
        this.field = field
        hint = field.title
        if (value != null) editText?.setText(value)
    }

    /** True when the field holds text; else the field shows that a value is needed. */
    override fun validate(): Boolean {
        val valid = !editText?.text.isNullOrBlank()
        error = if (valid) null else context.getString(R.string.input_field_required_error)
        return valid
    }

    override fun getValue(): String? = editText?.text?.toString()

    /** Tells the listener of each change of the field's text. */
    fun setInputFieldListener(listener: InputFieldValue2.InputFieldListener) {
        editText?.doAfterTextChanged { listener.onInputFieldChanged() }
    }

    /** Gives the keyboard the IME action; choosing it calls the callback, when there is one, with the field. */
    fun setImeAction(action: Int, callback: Callback<in TextInputFieldView>?) {
        val text = editText ?: return
        text.imeOptions = action
        text.setOnEditorActionListener { _, actionId, _ ->
            val handled = actionId == action && callback != null
            if (handled) callback?.invoke(this)
            handled
        }
    }

    /** The field's trimmed text under the bound input's id, or null without text or input. */
    fun readValue(): InputFieldValue? {
        val input = field ?: return null
        val text = editText?.text?.toString()?.trim()
        return if (text.isNullOrEmpty()) null else InputFieldValue(input.id, text)
    }
}
