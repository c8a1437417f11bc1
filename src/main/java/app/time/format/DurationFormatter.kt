/*
 * Breaks a Duration into days, hours, minutes and seconds, formats each as a short localized
 * measure with a MeasureFormat cached per locale, and returns them together as DurationUnits. Each
 * DurationUnit keeps the raw count, the formatted text and the span of digits within that text.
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
import kotlin.time.Duration

public object DurationFormatter {

    // Range from the first to the last digit, or empty if the string has no digit.
    private fun String.findDigitRange(): IntRange {
        // Example: "12 min" gives 0..1. Since the range runs from the first to the last digit, any
        // characters between two separate digit groups fall inside it.
        val indexStartDigit = indexOfFirst { char -> char.isDigit() }
        if (indexStartDigit < 0) return IntRange.EMPTY
        val indexLastDigit = indexOfLast { char -> char.isDigit() }
        return indexStartDigit..indexLastDigit
    }

    @RequiresApi(Build.VERSION_CODES.N)
    private val measureFormatCache = mutableScatterMapOf<Locale, MeasureFormat>()

    /**
     * Splits the given [Duration] into its individual components and formats them.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public fun splitDuration(context: Context, duration: Duration): DurationUnits {
        // toComponents gives days as Long and hours, minutes and seconds as Int, already reduced
        // below 24, 60 and 60; the nanoseconds part is dropped. For 90061 seconds this yields 1
        // day, 1 hour, 1 minute and 1 second.
        return duration.toComponents { days, hours, minutes, seconds, _ ->
            val locale = context.getLocale()
            val formatter = synchronized(measureFormatCache) {
                measureFormatCache[locale] ?: MeasureFormat.getInstance(
                    locale,
                    MeasureFormat.FormatWidth.SHORT
                ).also { measureFormatCache[locale] = it }
            }

            val formattedDays = formatter.formatMeasures(Measure(days, MeasureUnit.DAY))
            val formattedHours = formatter.formatMeasures(Measure(hours, MeasureUnit.HOUR))
            val formattedMinutes = formatter.formatMeasures(Measure(minutes, MeasureUnit.MINUTE))
            val formattedSeconds = formatter.formatMeasures(Measure(seconds, MeasureUnit.SECOND))

            // Hours, minutes and seconds are widened to Long to match the type of
            // DurationUnit.unit.
            DurationUnits(
                DurationUnit(
                    days,
                    formattedDays,
                    formattedDays.findDigitRange()
                ),
                DurationUnit(
                    hours.toLong(),
                    formattedHours,
                    formattedHours.findDigitRange()
                ),
                DurationUnit(
                    minutes.toLong(),
                    formattedMinutes,
                    formattedMinutes.findDigitRange()
                ),
                DurationUnit(
                    seconds.toLong(),
                    formattedSeconds,
                    formattedSeconds.findDigitRange()
                )
            )
        }
    }
}
