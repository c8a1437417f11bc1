/*
 * Holds a single process-wide, mutable map from Locale to MeasureFormat, reachable by any caller
 * as MeasureFormatCache.cache.
 */
package app.time.format

import android.icu.text.MeasureFormat
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.collection.mutableScatterMapOf
import java.util.Locale

@RequiresApi(Build.VERSION_CODES.N)
object MeasureFormatCache {

    /**
     * [MeasureFormat] instances by locale.
     */
    val cache = mutableScatterMapOf<Locale, MeasureFormat>()
}
