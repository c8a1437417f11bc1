/*
 * Opens the trip-plan time picker, which shows as a dialog, in a Robolectric activity and checks
 * that invoking the next-day arrow's click action changes the day the pager shows. Texts are read
 * from the dialog window's compose root before and after the click. The looper is advanced two
 * seconds so the page change can run, after which the first text must be gone while the number of
 * texts stays the same.
 */
package com.cytadex.feature.tripplan.ui.options

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import app.theme.ThemeFactory
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The time picker's next-day arrow turns its day pager from the first day to the next one. */
@RunWith(RobolectricTestRunner::class)
class TripPlanDayPickerTest {

    @Test
    fun nextDayArrowShowsTheNextDay() {
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        controller.get().setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                // No alternative date and a three-day interval; the callbacks do nothing because
                // only the pager's display is checked.
                TripPlanTimePicker(tripAlternativeDate = null, alternativeIntervalDays = 3, onTimeSelected = {}, onDismiss = {})
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        // The picker renders in a dialog window rather than the activity's content, so its root is
        // reached through the latest dialog's decor view.
        val root = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        // The first day's name, then the time picker's texts.
        val texts = root.texts()
        // The arrow is found by its content description, and its click action is invoked directly
        // instead of through a simulated touch.
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
            .first { "Voice over next day" in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // idleFor moves the clock forward as well as running due tasks, giving the page change
        // time to finish; a plain idle would not advance time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val turned = root.texts()
        // The message carries both lists; an equal size means the pager still shows one day's
        // layout, while the first day's name must be absent.
        assertTrue("$texts -> $turned", texts.first() !in turned && turned.size == texts.size)
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
