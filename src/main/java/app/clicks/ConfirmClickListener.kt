package app.clicks

import android.view.View
import app.click2.DatePickerDialogFragment

/**
 * A dialog's confirm button, chosen by [kind]: kind 1 is the date picker's, which hands the picked
 * date to the fragment that showed the dialog, else to its activity, and closes the dialog.
 */
class ConfirmClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            else -> {
                val dialog = target as DatePickerDialogFragment
                val picker = dialog.datePicker
                val listener = (dialog.parentFragment as? DatePickerDialogFragment.OnDateSetListener)
                    ?: (dialog.activity as? DatePickerDialogFragment.OnDateSetListener)
                listener?.onDateSet(picker, picker.year, picker.month, picker.dayOfMonth)
                dialog.dismiss()
            }
        }
    }
}
