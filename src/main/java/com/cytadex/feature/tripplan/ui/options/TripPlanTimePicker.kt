/*
 * Shows an alert dialog in which the user picks a day from a pager and a time from a Material time
 * picker, then returns both merged into one UtcTime. TripPlanTimePicker builds the list of
 * selectable days and finds the page of the initially chosen date. It hands its own pager state to
 * TripPlanDayPicker, so the confirm button can read the page the user settled on. The confirm and
 * cancel buttons each report an analytics event, and turnDayPage builds a suspend block that
 * animates that same pager state by a page step.
 */
package com.cytadex.feature.tripplan.ui.options

import app.analytics.compose.AnalyticsEventTracking.ListenerLocal as LocalAnalytics
import android.icu.util.Calendar
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.material3.IconButton
import com.cytadex.core.model.time.UtcTime
import com.cytadex.feature.tripplan.ui.content.PagerOrButtonContent
import com.cytadex.feature.tripplan.R
import androidx.compose.material3.AlertDialog
import androidx.compose.foundation.layout.Column
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope

/**
 * Composes a dialog to select the trip day and time.
 *
 * @param tripAlternativeDate The initially selected time, or null for the current time.
 * @param alternativeIntervalDays The number of days, starting today, that can be selected.
 * @param onTimeSelected The lambda that receives the selected time.
 * @param onDismiss The lambda which is called when the user exits the editor
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TripPlanTimePicker(
    tripAlternativeDate: UtcTime?,
    alternativeIntervalDays: Int,
    onTimeSelected: (UtcTime) -> Unit,
    onDismiss: () -> Unit,
) {
    val eventTracking = LocalAnalytics.current

    // Not remembered, so it is rebuilt on every recomposition, but rememberTimePickerState only
    // uses the values from the first composition; with a null date it holds the current time.
    val chosenDate = Calendar.getInstance().apply {
        if (tripAlternativeDate != null) {
            timeInMillis = tripAlternativeDate.epochMilliseconds
        }
    }

    // One entry per selectable day, starting today.
    val dates = remember(alternativeIntervalDays) {
        val days = ArrayList<UtcTime>(alternativeIntervalDays)
        val calendar = Calendar.getInstance()
        // Each entry keeps the current time of day, e.g. 3 days at 14:30 gives today, tomorrow and
        // the day after, all at 14:30. The confirm step later replaces only the hour and minute.
        repeat(alternativeIntervalDays) {
            days.add(UtcTime(calendar.timeInMillis))
            // Calendar.add carries over into larger fields, so adding one day to December 31
            // yields January 1 of the next year.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        days.toImmutableList()
    }

    val scope = rememberCoroutineScope()

    val timePickerState = rememberTimePickerState(
        initialHour = chosenDate.get(Calendar.HOUR_OF_DAY),
        initialMinute = chosenDate.get(Calendar.MINUTE),
    )

    // Page of the day that holds the chosen date, or the first page if none does.
    val dayCalendar = Calendar.getInstance()
    // Days are matched by era, year and day of year in the default time zone. A chosen date
    // outside the list, e.g. 10 days ahead with a 7-day interval, gives -1, which is coerced to
    // page 0, today.
    val planTripAtDiffDays = dates.indexOfFirst { date ->
        dayCalendar.timeInMillis = date.epochMilliseconds
        intArrayOf(Calendar.ERA, Calendar.YEAR, Calendar.DAY_OF_YEAR).all { field ->
            dayCalendar.get(field) == chosenDate.get(field)
        }
    }.coerceAtLeast(0)

    // The page count must equal the size of dates so that dates[currentPage] stays in bounds;
    // initialPage only applies on the first composition.
    val pagerState = rememberPagerState(initialPage = planTripAtDiffDays) {
        alternativeIntervalDays
    }

    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column {
                TripPlanDayPicker(scope, pagerState, dates)
                TimePicker(state = timePickerState)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val selectedDate = Calendar.getInstance().apply {
                        // Takes the calendar day from the pager's current page, then overwrites
                        // hour and minute from the time picker. Seconds and milliseconds stay as
                        // they were when the day list was built.
                        timeInMillis = dates[pagerState.currentPage].epochMilliseconds
                        set(Calendar.HOUR_OF_DAY, timePickerState.hour)
                        set(Calendar.MINUTE, timePickerState.minute)
                    }
                    val date = UtcTime(selectedDate.timeInMillis)
                    onTimeSelected(date)
                    eventTracking.report(TripPlanAnalyticsEvent.setUpTimeNavigator(pagerState.currentPage, date, true))
                },
            ) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    eventTracking.report(TripPlanAnalyticsEvent.setUpTimeNavigator(null, null, false))
                    onDismiss()
                },
            ) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
    )
}

/**
 * Day selector: a pager of [days] between previous and next day buttons.
 */
@Composable
internal fun TripPlanDayPicker(
    scope: CoroutineScope,
    dayPickerState: PagerState,
    days: ImmutableList<UtcTime>,
) {
    // Resolved here because stringResource is composable and cannot be called inside the
    // non-composable semantics block below.
    val previousDayDescription = stringResource(R.string.voice_over_previous_day)
    val nextDayDescription = stringResource(R.string.voice_over_next_day)

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Disabled on the first page, because canScrollBackward is then false; the next button is
        // likewise disabled on the last page.
        IconButton(
            enabled = dayPickerState.canScrollBackward,
            modifier = Modifier.semantics { contentDescription = previousDayDescription },
            onClick = { DayPickerFirstPageAction(dayPickerState, scope).invoke() },
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null)
        }

        // weight(1f) gives the pager all the row width left between the two arrow buttons.
        HorizontalPager(
            state = dayPickerState,
            modifier = Modifier.weight(1f),
        ) { page ->
            with(PagerOrButtonContent(days, 1)) { DayPage(page) }
        }

        IconButton(
            enabled = dayPickerState.canScrollForward,
            modifier = Modifier.semantics { contentDescription = nextDayDescription },
            onClick = { DayPickerLastPageAction(dayPickerState, scope).invoke() },
        ) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}

/** The day picker's page turn that its arrow buttons launch: [step] pages from the current one, animated. */
internal fun turnDayPage(dayPickerState: PagerState, step: Int): suspend CoroutineScope.() -> Unit = {
    dayPickerState.animateScrollToPage(dayPickerState.currentPage + step, animationSpec = tween())
}
