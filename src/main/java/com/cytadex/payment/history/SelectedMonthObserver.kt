package com.cytadex.payment.history

import android.text.format.DateUtils
import androidx.lifecycle.Observer
import java.util.Calendar

/** A copy of app.observers.ViewUpdateObserver kind 2 until that dispatcher compiles: the header shows the selected month. */
class SelectedMonthObserver(private val activity: TransactionHistoryActivity) : Observer<Calendar> {

    override fun onChanged(value: Calendar) {
        activity.header.tag = value
        // These flags show the month and year without the day.
        activity.header.setSubtitle(DateUtils.formatDateTime(activity, value.timeInMillis, DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_NO_MONTH_DAY))
    }
}
