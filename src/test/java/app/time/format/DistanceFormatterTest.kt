/*
 * Checks in US English that a distance in metres is shown in kilometres or metres under the metric
 * system, and in miles or yards under the imperial system.
 */
package app.time.format

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The en-rUS qualifier fixes the locale, so the number formatting in the expected strings stays
 * the same on every machine.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "en-rUS")
class DistanceFormatterTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun showsADistanceInTheLargerOrSmallerUnitOfItsSystem() {
        assertEquals("1.5 km", DistanceFormatter.formatDistance(context, 1500f, LengthMeasureUnitSystem.METRIC))
        // 437 m is shown as 440 m, which is rounded to tens.
        assertEquals("440 m", DistanceFormatter.formatDistance(context, 437f, LengthMeasureUnitSystem.METRIC))
        // 3218.68 m is about 2.0 miles and is shown without a decimal.
        assertEquals("2 mi", DistanceFormatter.formatDistance(context, 3218.68f, LengthMeasureUnitSystem.IMPERIAL))
        // 100 m is about 109.4 yards and is shown as 110 yd.
        assertEquals("110 yd", DistanceFormatter.formatDistance(context, 100f, LengthMeasureUnitSystem.IMPERIAL))
    }
}
