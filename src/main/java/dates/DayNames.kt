package dates

import android.content.Context
import android.text.format.DateUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/** A day's name in the trip planner's day picker, for a day other than today and tomorrow: its weekday, day and month. */
val dayFormat: DateFormat
    get() = SimpleDateFormat(android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM"), Locale.getDefault())

/** Today's or tomorrow's name relative to now ("today", "tomorrow"), in the device's language. */
fun relativeDayName(context: Context, time: Long): String =
    DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, 0).toString()
