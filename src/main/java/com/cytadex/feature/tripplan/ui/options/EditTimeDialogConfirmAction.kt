/*
 * Turns a confirm tap in the edit time dialog into a chosen time: it reports a positive dialog
 * action, then takes the date from the list entry at the pager's current page and the hour and
 * minute from the time picker. The result reaches onTimeSelected as a UtcTime, or as null when
 * that minute is not later than the current minute.
 */
package com.cytadex.feature.tripplan.ui.options

import app.analytics.flow.AnalyticsEventReporter
import android.icu.util.Calendar
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import com.cytadex.analytics.AnalyticsAttributeKey
import analytics.AnalyticsEvent
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.core.model.time.UtcTime
import kotlinx.collections.immutable.ImmutableList

@OptIn(ExperimentalMaterial3Api::class)
class EditTimeDialogConfirmAction(
    val analytics: AnalyticsEventReporter,
    val onTimeSelected: (UtcTime?) -> Unit,
    val utcTimeList: ImmutableList<UtcTime>,
    val timePickerState: TimePickerState,
    val pagerState: PagerState,
) : Function0<Unit> {

    override fun invoke(): Unit {
        analytics.report(
            AnalyticsEvent.Builder(AnalyticsEventKey.EDIT_TIME_DIALOG)
                .apply { putString(AnalyticsAttributeKey.DIALOG_ACTION_TYPE, "dialog_positive_btn") }
                .build()
        )
        onTimeSelected(
            Calendar.getInstance().apply {
                // This requires utcTimeList to hold an entry for pagerState.currentPage; only that
                // entry's calendar date is kept, because its time of day is overwritten below.
                timeInMillis = utcTimeList[pagerState.currentPage].epochMilliseconds
                for (field in intArrayOf(Calendar.SECOND, Calendar.MILLISECOND)) {
                    set(field, 0)
                }
                set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                set(Calendar.MINUTE, timePickerState.minute)

            }.takeIf { selectedCalendar ->
                val now = Calendar.getInstance().apply {
                    for (field in intArrayOf(Calendar.SECOND, Calendar.MILLISECOND)) {
                        set(field, 0)
                    }
                }
                // Both sides are cut to whole minutes in the default zone. With now at 10:15:42
                // and today's page, picking 10:15 gives equal millis and so null, while 10:16
                // passes. The field check also gives null whenever era, year, day of year, hour
                // and minute all match.
                selectedCalendar.timeInMillis > now.timeInMillis && !listOf(
                    Calendar.ERA,
                    Calendar.YEAR,
                    Calendar.DAY_OF_YEAR,
                    Calendar.HOUR_OF_DAY,
                    Calendar.MINUTE,
                ).all { field ->
                    selectedCalendar[field] == now[field]
                }
            }?.let {
                UtcTime(it.timeInMillis)
            }
        )
    }
}
