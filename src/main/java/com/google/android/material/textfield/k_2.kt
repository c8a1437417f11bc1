package com.google.android.material.textfield

import android.view.View
import app.focus.TextContactFragment

/**
 * A focus listener of the app's text fields, chosen by [kind]: kind 1 is a contact text field,
 * whose parent screen recomputes its state when the field gains or loses focus.
 */
class k_2(@JvmField val target: Any, @JvmField val kind: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (kind) {
            else -> (target as TextContactFragment).finishWithResult()
        }
    }
}
