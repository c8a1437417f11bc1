package com.cytadex.inputfields

import android.view.View
import android.widget.AutoCompleteTextView

/**
 * Focus listener of input fields; kind picks the screen. Kind 1, the certificate address screen:
 * a field that gains focus shows its list of choices, when it has one.
 */
class InputFieldFocusListener(val target: Any, val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            1 -> if (hasFocus && view is AutoCompleteTextView && view.adapter != null) view.showDropDown()
        }
    }
}
