/*
 * Checks how a duration is split into days, hours, minutes and seconds, and which of these units
 * appear in its display string.
 */
package app.time.format

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import kotlin.time.Duration.Companion.seconds

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-rUS")
class DurationFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun splitsADurationIntoUnitsAndShowsTheNonZeroOnes() {
        // The 1234 minutes carry over: 1234 min is 20 h 34 min, and 20 h + 3 h is 23 h, so the
        // split is 2 days, 23 h, 34 min and 5 s.
        val units = DurationFormatter.splitDuration(context, (2 * 86400 + 3 * 3600 + 1234 * 60 + 5).seconds)
        assertEquals(listOf(2L, 23L, 34L, 5L), listOf(units.days, units.hours, units.minutes, units.seconds).map { it.unit })
        // The range 0..1 covers the two digits of 34 at the start of the minutes' text.
        assertEquals(0..1, units.minutes.unitIndexRange)
        // Seconds are left out of the display string even when they are non-zero, so 59 s alone
        // gives an empty string.
        assertEquals("${units.days.text} ${units.hours.text} ${units.minutes.text}", units.toDisplayString())
        assertEquals("", DurationFormatter.splitDuration(context, 59.seconds).toDisplayString())
    }
}
