package app.time.format

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import b3.a_2
import b3.c_2
import com.cytadex.core.common.util.getLocale
import java.util.Locale

/**
 * Formats a time of day with one cached formatter per locale.
 */
public object TimeFormatter2 {
    /**
     * Hour and minute only.
     */
    private val timeSkeleton = c_2(
        c_2.c_3.a,
        c_2.l_2.a,
        c_2.g_2.c,
        c_2.b_2.c,
        c_2.k_2.c,
        c_2.h_2.a,
        c_2.e_2.b,
        c_2.f_2.b,
        c_2.i_2.a,
        c_2.d_2.a,
        c_2.j_2.a
    )

    /**
     * Read and filled only inside synchronized(formatterCache).
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private val formatterCache = mutableScatterMapOf<Locale, a_2>()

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
            // The application context is passed because the formatter stays in the cache after
            // this call.
            formatterCache[locale] ?: a_2(context.applicationContext, timeSkeleton, locale)
                .also { formatterCache[locale] = it }
        }
        return formatter.a(time)
    }
}
