/*
 * Formats a count of minutes as a short-width localized measure. It uses a MeasureFormat that is
 * taken from a per-locale cache or created and stored on first use.
 */
package app.time.format

import android.content.Context
import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import com.cytadex.core.common.util.getLocale
import java.util.Locale

public object MinuteFormatter {

    @RequiresApi(Build.VERSION_CODES.N)
    private val measureFormatCache = mutableScatterMapOf<Locale, MeasureFormat>()

    @RequiresApi(Build.VERSION_CODES.N)
    public fun formatMinutes(context: Context, minutes: Long): String {
        val locale = context.getLocale()
        val formatter = synchronized(measureFormatCache) {
            measureFormatCache[locale] ?: MeasureFormat.getInstance(
                locale,
                MeasureFormat.FormatWidth.SHORT
            ).also { measureFormatCache[locale] = it }
        }
        // The Long count is passed through unchanged, so values of 60 or more stay in minutes and
        // are not converted to hours.
        return formatter.formatMeasures(Measure(minutes, MeasureUnit.MINUTE))
    }
}
