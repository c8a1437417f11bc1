/*
 * Renders a bicycle rental metadata section inside the default theme in a bare activity, then
 * checks that it produces one text containing the station name.
 */
package app.tripplan.ui

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import app.theme.ThemeFactory
import com.cytadex.core.model.util.LengthMeasureUnitSystem
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.model.BicycleRentalMetadata
import com.cytadex.feature.tripplan.model.IconModel
import com.sanjuan.redtulum.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An itinerary card's metadata section: a rented bicycle's section names the stop to take it at. */
@RunWith(RobolectricTestRunner::class)
class TripPlanSectionsTest {

    @Test
    fun aBicycleRentalSectionNamesItsStop() {
        // Compose state left by an earlier test in the same process is cleared before this
        // activity composes.
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        val section = BicycleRentalMetadata(
            "Central Station", null, IconModel.Resource(R.drawable.ic_schedule_train_24), 1200f, LengthMeasureUnitSystem.METRIC,
        )
        activity.setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                renderSection(section, Modifier)
            }
        }
        // Composition and layout happen once the activity is started, resumed and visible and the
        // main looper is idled.
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity)!!
        // single() fails unless exactly one text is rendered, so the whole section must come out
        // as one caption.
        val caption = root.texts().single()
        // The caption doubles as the assertion message, shown if the name is missing from it.
        assertTrue(caption, caption.contains("Central Station"))
        // The activity is torn down and the looper drained, so nothing from this composition
        // carries into the next test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
