/*
 * Plans a trip and sends a taxi action for a cell with a download popup. It then reads the Compose
 * content of the latest dialog to check its texts and follow its button.
 */
package app.taxi.popup

import android.content.Intent
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.taxiconfig.model.TaxiInfo
import com.cytadex.feature.click
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.planATrip
import com.cytadex.feature.tripplan.prepareTripPlanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import taxi.TaxiLaunchParams
import tripplan.actions.TripPlanContentUiEvent

/**
 * A taxi cell of the trip plan results whose provider app is not installed and that comes with a download popup shows the
 * popup over the results; its button opens the cell's url and closes the popup.
 */
@RunWith(AndroidJUnit4::class)
class TaxiPopupTest {

    @Test
    fun aTaxiCellWithoutItsAppShowsThePopupWhoseButtonOpensTheRide() {
        prepareTripPlanner()
        planATrip { trip ->
            val popup = TaxiInfo("Ride with Cabs", "Get the app", null, "Download", TaxiInfo.ButtonStyle(0xFF202020.toInt(), 0xFFFFFFFF.toInt()))
            // The package named here is expected not to be installed, which is the case in which
            // the popup is shown.
            val cell = TaxiLaunchParams("Cabs", "com.example.cabs", "https://cabs.example/ride", "itinerary", popup)
            // The action is handed straight to the activity's navigator, wrapped as a trip plan
            // content event.
            trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(TripPlanActionData.Taxi(cell)))
            // Draining the main looper lets the dialog be created and composed before it is looked
            // up.
            shadowOf(android.os.Looper.getMainLooper()).idle()
            val dialog = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
            // The assertion message lists every text found, which shows what rendered if the title
            // and text, joined by a newline, are missing.
            assertTrue(dialog.texts().toString(), "Ride with Cabs\nGet the app" in dialog.texts())

            // The button is found by its label, the fourth value given to the popup.
            dialog.click("Download")
            val opened = shadowOf(trip.activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            assertEquals("https://cabs.example/ride", opened.dataString)
            // The navigator's popup data is cleared once the button has been used.
            assertNull(trip.activity.navigator.taxiPopupData.value)
        }
    }
}
