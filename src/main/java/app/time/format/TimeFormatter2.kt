package app.time.format

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import android.icu.text.DateFormat
import com.cytadex.core.common.util.getLocale
import java.util.Date
import java.util.Locale

/**
 * Formats a time of day with one cached formatter per locale.
 */
public object TimeFormatter2 {
    /**
     * Hour and minute only, in the hour cycle that the locale prefers.
     */
    private const val timeSkeleton = "jm"

    /**
     * Read and filled only inside synchronized(formatterCache).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private val formatterCache = mutableScatterMapOf<Locale, DateFormat>()

    /**
     * Formats the input [time] as a time of day for the locale of the given [Context].
     *
     * The formatter for the locale is taken from [formatterCache], or created and cached.
     *
     * @param context The [Context] object.
     * @param time The [Long] time value as epoch millisecond.
     * @return The formatted time string.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public fun formatTime(context: Context, time: Long): String {
        val locale = context.getLocale()
        val formatter = synchronized(formatterCache) {
            formatterCache[locale] ?: DateFormat.getInstanceForSkeleton(timeSkeleton, locale)
                .also { formatterCache[locale] = it }
        }
        return formatter.format(Date(time))
    }
}
