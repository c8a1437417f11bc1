/*
 * Composes the carpool metadata view in the default theme and checks that it renders exactly one
 * text. That text is the ride-with string for the driver, followed directly by the pickup-soon
 * string for the address.
 */
package app.tripplan.ui2

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.theme.ThemeFactory
import com.cytadex.core.model.time.UtcTime
import com.cytadex.feature.clearComposeDispatchFlagsLeftByAnEarlierTest
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.model.CarpoolMetadata
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A carpool ride with estimated times names its driver and the address it picks up from. */
@RunWith(RobolectricTestRunner::class)
class CarpoolMetaDataTest {

    @Test
    fun anEstimatedRideNamesItsDriverAndPickupAddress() {
        // Compose state left by an earlier test in the same process is cleared before this
        // activity composes.
        clearComposeDispatchFlagsLeftByAnEarlierTest()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val activity = controller.get()
        activity.setContent {
            ThemeFactory(cytadexThemeSpec = ThemeFactory.defaultSpec, isPremium = false) {
                // The time of zero does not appear in the expected text; only the two formatted
                // strings are compared.
                CarpoolMetaData(CarpoolMetadata(false, "Dana", "Main Street 5", true, UtcTime(0)))
            }
        }
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        // The two strings are joined with no separator and the list has a single entry, so the
        // view must render them as one text, not two.
        assertEquals(
            listOf(activity.getString(R.string.carpool_ride_with, "Dana") + activity.getString(R.string.carpool_pickup_soon_from, "Main Street 5")),
            composeRoot(activity)!!.texts(),
        )
        // Tearing down and draining the looper keeps this composition from affecting the next
        // test.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
