package app.tod.days

import androidx.appcompat.app.n_2
import com.cytadex.app.tod.shuttle.booking.TodShuttleBookingConfirmationActivity
import com.cytadex.app.tod.shuttle.model.TodSubscriptionEnroll
import com.cytadex.app.tod.shuttle.model.TodWeeklySubscriptionEnroll
import com.sanjuan.redtulum.R
import com.tranzmate.cytadex.protocol.tod.passenger.MVTodDaysOfWeek
import `is`.VersionUtils
import collections.ListUtils
import java.time.format.TextStyle

/**
 * Helpers describing the recurrence of a [TodSubscriptionEnroll].
 */

/**
 * Returns the protocol day-of-week values of a weekly enroll.
 *
 * Only meaningful for [TodWeeklySubscriptionEnroll]; returns null for any other enroll.
 */
fun TodSubscriptionEnroll?.toDayNumbers(): List<Int>? = when (this) {
    is TodWeeklySubscriptionEnroll ->
        MVTodDaysOfWeek(ListUtils.convert(daysOfWeek.days, null, n_2(29))).includedDays.map { it.value }.toList()
    else -> null
}

/**
 * Returns a human-readable description of the recurrence for the enroll (e.g. "Mon, Tue, Wed").
 * Returns [R.string.tod_shuttle_confirmation_not_recurring] when no days are set or the enroll is not weekly.
 *
 * @param context Context used for locale-aware day names.
 */
fun describeRecurrence(context: TodShuttleBookingConfirmationActivity, enroll: TodSubscriptionEnroll?): String =
    when (enroll) {
        is TodWeeklySubscriptionEnroll -> {
            // Only the days of a weekly enroll are read. An empty day set is shown the same way as
            // a non-weekly enroll, as not recurring.
            val days = enroll.daysOfWeek.days
            if (days.isEmpty()) context.getString(R.string.tod_shuttle_confirmation_not_recurring)
            else {
                // The locale comes from the resource configuration, so day names follow the app's
                // displayed locale rather than the JVM default.
                val locale = VersionUtils.getLocale(context.resources.configuration)
                // SHORT names joined with the default ", " separator, in the set's iteration
                // order. For example, MONDAY and TUESDAY give "Mon, Tue" in English.
                days.joinToString { day -> day.getDisplayName(TextStyle.SHORT, locale) }
            }
        }
        else -> context.getString(R.string.tod_shuttle_confirmation_not_recurring)
    }
