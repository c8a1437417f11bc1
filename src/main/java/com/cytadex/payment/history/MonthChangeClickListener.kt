package com.cytadex.payment.history

import android.os.Bundle
import android.view.View
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.sanjuan.redtulum.R
import pickers.MonthPickerDialogFragment
import java.util.Calendar

/** A copy of app.click.ClickDispatcher kind 24 until that dispatcher compiles: the header's button opens the month picker. */
class MonthChangeClickListener(private val activity: TransactionHistoryActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        val builder = AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK)
        builder.putString(AnalyticsAttributeKey.TYPE, "transactions_month_change")
        activity.submitEvent(builder.build())
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        // The header tag holds the Calendar of the month being shown; it seeds the picker.
        val selected = activity.header.tag as Calendar
        val args = Bundle()
        args.putString("tag", "date_picker_dialog")
        // The picker offers the last ten years up to the current month.
        args.putInt("minYear", currentYear - 10)
        args.putInt("maxYear", currentYear)
        args.putInt("maxYearMaxMonth", now.get(Calendar.MONTH))
        args.putInt("year", selected.get(Calendar.YEAR))
        args.putInt("month", selected.get(Calendar.MONTH))
        args.putInt("title", R.string.set_month)
        args.putInt("positiveButton", R.string.action_choose)
        args.putInt("negativeButton", R.string.action_cancel)
        val monthPicker = MonthPickerDialogFragment()
        monthPicker.arguments = args
        monthPicker.show(activity.supportFragmentManager, "date_picker_dialog")
    }
}
