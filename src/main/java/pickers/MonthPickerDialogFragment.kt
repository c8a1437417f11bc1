/*
 * Builds an alert dialog with a month picker beside a year picker, reading every limit and text
 * from the fragment's arguments. The positive button reports the chosen year and zero-based month
 * through reportPick. The month range depends on the year, so updateMonths runs once before the
 * month is restored and again on each year change.
 */
package pickers

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import java.text.DateFormatSymbols

/**
 * Picks a month and year: years from "minYear" to "maxYear", and in "maxYear" months up to
 * "maxYearMaxMonth". It opens on "year" and "month", with the "title", "positiveButton" and
 * "negativeButton" texts.
 */
class MonthPickerDialogFragment : DatePickerDialog() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val maxYear = args.getInt("maxYear")
        val maxYearMaxMonth = args.getInt("maxYearMaxMonth")
        // Keeps the first twelve names, since the months array of DateFormatSymbols can hold a
        // thirteenth, often empty, entry.
        val months = DateFormatSymbols.getInstance().months.copyOfRange(0, 12)
        val monthPicker = NumberPicker(requireContext())
        val yearPicker = NumberPicker(requireContext())
        yearPicker.minValue = args.getInt("minYear")
        yearPicker.maxValue = maxYear
        yearPicker.wrapSelectorWheel = false
        // The names are cleared first so the old names array is never paired with a new, larger
        // range; then exactly maxValue + 1 names are set.
        val updateMonths = {
            monthPicker.displayedValues = null
            monthPicker.minValue = 0
            monthPicker.maxValue = if (yearPicker.value == maxYear) maxYearMaxMonth else 11
            monthPicker.displayedValues = months.copyOfRange(0, monthPicker.maxValue + 1)
        }
        yearPicker.value = args.getInt("year")
        updateMonths()
        // Clamped to the current range: with year equal to maxYear and maxYearMaxMonth 5, a stored
        // month of 9 opens as 5.
        monthPicker.value = args.getInt("month").coerceAtMost(monthPicker.maxValue)
        yearPicker.setOnValueChangedListener { _, _, _ -> updateMonths() }
        val pickers = LinearLayout(requireContext())
        // Month is added first, so it sits left of the year in the horizontal row.
        pickers.addView(monthPicker)
        pickers.addView(yearPicker)
        // The negative button has no listener and only closes the dialog.
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getInt("title"))
            .setView(pickers)
            .setPositiveButton(args.getInt("positiveButton")) { _, _ -> reportPick(yearPicker.value, monthPicker.value) }
            .setNegativeButton(args.getInt("negativeButton"), null)
            .create()
    }
}
