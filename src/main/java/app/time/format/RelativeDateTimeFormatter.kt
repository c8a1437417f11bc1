package app.time.format

import android.content.Context
import android.os.Build
import android.text.format.DateUtils
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import b3.a_2
import b3.c_2
import com.cytadex.core.common.util.getLocale
import java.util.Locale
import kotlin.time.Duration.Companion.days

/**
 * Formats a timestamp as a time, as a date with a time, or as a full date-time,
 * depending on how close it is to today.
 */
public object RelativeDateTimeFormatter {

    /**
     * Week day, day, month, hour and minute.
     */
    private val dateTimePattern = c_2(
        c_2.c_3.a,
        c_2.l_2.a,
        c_2.g_2.b,
        c_2.b_2.b,
        c_2.k_2.b,
        c_2.h_2.a,
        c_2.e_2.b,
        c_2.f_2.b,
        c_2.i_2.a,
        c_2.d_2.a,
        c_2.j_2.a
    )

    /**
     * One formatter per locale. It is read and filled only inside
     * synchronized(dateTimeFormatCache).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private val dateTimeFormatCache = mutableScatterMapOf<Locale, a_2>()

    /**
     * Formats a relative date-time string for the provided timestamp.
     * Today, yesterday and tomorrow are formatted as a date with a time, any other day as a full date-time.
     *
     * @param context The [Context]
     * @param dateMsUtc The timestamp, in milliseconds since Jan. 1, 1970, UTC
     * @param preferRelativeTime if false, a timestamp of today is formatted as a time only
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public fun formatRelativeDateTime(
        context: Context,
        dateMsUtc: Long,
        preferRelativeTime: Boolean
    ): String {
        // DateUtils.isToday compares against today in the device's default time zone.
        val isToday = DateUtils.isToday(dateMsUtc)
        // Today without preferRelativeTime shows only the time. Otherwise the timestamp is shifted
        // one day each way and tested against today to find tomorrow and yesterday.
        return if (isToday && !preferRelativeTime) TimeFormatter2.formatTime(context, dateMsUtc)
        else if (
            isToday || DateUtils.isToday(dateMsUtc + (-1.days).inWholeMilliseconds) /* tomorrow */
            || DateUtils.isToday(dateMsUtc + 1.days.inWholeMilliseconds) /* yesterday */
        ) {
            val date = DateFormatter.formatDate(context, dateMsUtc)
            val time = TimeFormatter2.formatTime(context, dateMsUtc)
            // The date part uses the relative short style, so these three days show a day name
            // followed by the time.
            return "$date, $time"
        } else {
            val locale = context.getLocale()
            // Creation and insertion happen under the same lock, so each locale's formatter is
            // built once.
            val timeFormatter = synchronized(dateTimeFormatCache) {
                dateTimeFormatCache[locale] ?: a_2(
                    context,
                    dateTimePattern,
                    locale
                ).also { dateTimeFormatCache[locale] = it }
            }
            return timeFormatter.a(dateMsUtc)
        }
    }
}
