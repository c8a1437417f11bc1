package app.time.format

import android.icu.text.DateFormat
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The formatter is built once for the default locale on first access, not per context.
 */
public object MonthDayFormats {

    /**
     * Week day, abbreviated month and day, e.g. Sat, Jan 1.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    public val monthDayFormat: DateFormat = DateFormat.getPatternInstance("MMMEd")
}
