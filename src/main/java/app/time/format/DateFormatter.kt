/*
 * Formats an epoch-millisecond timestamp as a short date with relative day names, using a
 * DateFormat that is cached per locale of the context and created on first request.
 */
package app.time.format

import android.content.Context
import android.icu.text.DateFormat
import android.icu.text.DisplayContext
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import com.cytadex.core.common.util.getLocale
import java.util.Date
import java.util.Locale

public object DateFormatter {

    @RequiresApi(Build.VERSION_CODES.N)
    private val dateFormatCache = mutableScatterMapOf<Locale, DateFormat>()

    @RequiresApi(Build.VERSION_CODES.N)
    public fun formatDate(context: Context, dateTime: Long): String {
        val locale = context.getLocale()
        val formatter = synchronized(dateFormatCache) {
            dateFormatCache[locale] ?: DateFormat.getDateInstance(
                // Short style with relative day names.
                DateFormat.RELATIVE_SHORT, locale
            ).also {
                dateFormatCache[locale] = it
            }
        }
        // The cached formatter is shared by all callers and setContext changes its state, so
        // setting the capitalization and formatting happen together under the formatter's own
        // lock.
        return synchronized(formatter) {
            formatter.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE)
            formatter.format(Date(dateTime))
        }
    }
}
