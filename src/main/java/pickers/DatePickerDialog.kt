package pickers

import androidx.fragment.app.DialogFragment

/** A dialog that picks a date and hands it to its host activity, a [DatePickerListener], under its tag. */
abstract class DatePickerDialog : DialogFragment() {

    interface DatePickerListener {
        /** [month] counts from 0, as Calendar.MONTH does. */
        fun onDatePicked(year: Int, month: Int, tag: String?)
    }

    protected fun reportPick(year: Int, month: Int) {
        (activity as? DatePickerListener)?.onDatePicked(year, month, requireArguments().getString("tag"))
    }
}
