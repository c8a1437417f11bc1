/*
 * Drives the trip planner through prepareTripPlanner and planATrip. It hands the navigator a
 * ride-hailing action that carries a carpool provider for the first itinerary row, then finds the
 * Compose root inside the latest dialog and clicks its action button. It checks that the pending
 * ride hailing is cleared and that a store page was opened for the provider's package.
 */
package carpool

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import com.cytadex.feature.click
import com.cytadex.feature.composeRoot
import com.cytadex.feature.tripplan.model.TripPlanActionData
import com.cytadex.feature.tripplan.model.TripPlanResultItem.ItineraryResultItem
import com.cytadex.feature.tripplan.planATrip
import com.cytadex.feature.tripplan.prepareTripPlanner
import com.cytadex.feature.tripplan.waitFor
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ridehailing.TaxiAppInfo
import tripplan.actions.TripPlanContentUiEvent

/** A carpool row whose provider's app is not installed asks before it goes on: the trip plan results show the provider popup. */
@RunWith(AndroidJUnit4::class)
class CarpoolProviderPopupTest {

    @Before
    fun prepare() = prepareTripPlanner()

    @Test
    fun aCarpoolRowWithoutItsAppShowsThePopupWhoseButtonOpensTheAppsStorePage() = planATrip { trip ->
        val row = trip.results.items.filterIsInstance<ItineraryResultItem>().first()
        // The package id given here is the one the store URI asserted at the end is built from.
        val carpool = TripPlanActionData.RideHailing(
            row.itineraryId, TaxiAppInfo("com.klaxit", null), false, "suggest_routes", CarpoolProvider.KLAXIT,
        )
        trip.activity.navigator.handleEvent(TripPlanContentUiEvent.TripEventWrapper(carpool))
        // The dialog appears only after the main looper runs the navigator's work.
        shadowOf(Looper.getMainLooper()).idle()
        // getLatestDialog gives null when no dialog was shown, so the !! makes the test fail here
        // instead of later.
        val popup = composeRoot(ShadowDialog.getLatestDialog().window!!.decorView)!!
        waitFor(popup, trip.app.getString(R.string.carpool_goto_provider_dialog_title))

        popup.click(trip.app.getString(R.string.carpool_goto_provider_dialog_action))
        // After the click, no ride hailing is left pending for the navigator to resume.
        assertNull(trip.activity.navigator.pendingRideHailing.value)
        // nextStartedActivity removes the intent it returns, so each started activity can be read
        // only once.
        assertEquals("market://details?id=com.klaxit", shadowOf(trip.app).nextStartedActivity.dataString)
    }
}
