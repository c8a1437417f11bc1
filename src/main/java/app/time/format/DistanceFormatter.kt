/*
 * Converts meters into the unit of the chosen system, switches to that system's other unit across
 * a 1000 m or 1760 yd threshold, rounds, then formats with a short-width MeasureFormat cached per
 * locale. Only meter, kilometer, yard and mile systems are handled; any other unit throws
 * IllegalStateException before the locale is read.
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
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Formats a distance given in meters in the units of a [LengthMeasureUnitSystem],
 * switching to the larger or smaller unit of that system where it fits better.
 */
public object DistanceFormatter {

    @RequiresApi(Build.VERSION_CODES.N)
    private val measureFormatCache = mutableScatterMapOf<Locale, MeasureFormat>()

    @RequiresApi(Build.VERSION_CODES.N)
    public fun formatDistance(
        context: Context,
        meters: Float,
        measureUnitSystem: LengthMeasureUnitSystem
    ): String {
        val measureUnit = measureUnitSystem.measureUnit
        // Distance in the unit of the measure unit system
        val distance = when (measureUnit) {
            MeasureUnit.METER -> meters
            MeasureUnit.KILOMETER -> meters / 1000f
            // Uses 1.09361 yards per meter and 1760 yards per mile, so 1609 m gives about 1.0
            // mile.
            MeasureUnit.YARD -> meters * 1.09361f
            MeasureUnit.MILE -> meters * 1.09361f / 1760f
            else -> throw IllegalStateException("cannot handle this measure unit")
        }
        // Example: 2500 m in the meter system becomes 2.5 km, 0.4 in the kilometer system becomes
        // 400 m, and 1000 yd stays in yards.
        val lengthUnitFormatted: Pair<Float, MeasureUnit> = when (measureUnit) {
            MeasureUnit.METER ->
                if (distance >= 1000f) Pair(distance / 1000f, MeasureUnit.KILOMETER)
                else Pair(distance, MeasureUnit.METER)
            MeasureUnit.KILOMETER ->
                if (distance >= 1f) Pair(distance, MeasureUnit.KILOMETER)
                else Pair(distance * 1000f, MeasureUnit.METER)
            MeasureUnit.YARD ->
                if (distance >= 1760f) Pair(distance / 1760f, MeasureUnit.MILE)
                else Pair(distance, MeasureUnit.YARD)
            MeasureUnit.MILE ->
                if (distance >= 1f) Pair(distance, MeasureUnit.MILE)
                else Pair(distance * 1760f, MeasureUnit.YARD)
            else -> throw IllegalStateException("cannot handle this measure unit")
        }
        val locale = context.getLocale()
        // Only the lookup and insert run under the cache lock; formatMeasures runs outside it.
        val formatter = synchronized(measureFormatCache) {
            measureFormatCache[locale] ?: MeasureFormat.getInstance(
                locale,
                MeasureFormat.FormatWidth.SHORT
            ).also { measureFormatCache[locale] = it }
        }

        val (value, unit) = lengthUnitFormatted
        // Example: 3.46 km gives 34.6, rounded to 35, then 3.5; 12.6 km gives 13.
        val rounded: Number = when (unit) {
            // One decimal up to 10, whole numbers above
            MeasureUnit.KILOMETER, MeasureUnit.MILE ->
                if (value > 10)
                    value.roundToInt()
                else value.times(10).roundToInt() / 10f
            else -> {
                // Truncates first; then 47 becomes (47 + 5) / 10 * 10 = 50 and 44 becomes 40.
                // Values of 10 or less keep the truncated value, so 9.9 m shows 9.
                var whole = value.toInt()
                // Rounds values above 10 to the nearest multiple of 10
                if (whole > 10) {
                    whole = (whole + 5) / 10 * 10
                }
                whole
            }
        }
        return formatter.formatMeasures(Measure(rounded, unit))
    }
}
