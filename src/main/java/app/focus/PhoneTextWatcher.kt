package app.focus

import android.text.Editable
import android.widget.TextView
import textutils.SimpleTextWatcher

/**
 * A text watcher that clears the error from the phone field and notifies the parent that the data has changed.
 */
class PhoneTextWatcher(val fragment: FocusController) : SimpleTextWatcher() {
    /**
     * Each edit clears the phone field's error, then tells the parent the data changed.
     */
    override fun afterTextChanged(s: Editable) {
        val editText: TextView = fragment.phoneEditText
        editText.error = null
        fragment.finishWithResult()
    }
}
