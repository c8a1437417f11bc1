/*
 * Robolectric tests that bind TodCancelledRideView and TodFutureRideView directly, without the
 * sheet, and read their header, subtitle, status and journey views. ride() builds a ride with no
 * vehicle; each test sets its status and drop-off time. Journey places differ only by title, so a
 * text shows which point a view displays.
 */
package com.cytadex.app.tod.bottomsheet.stateviews

import android.graphics.Typeface
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideJourney
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import android.content.Context
import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import realtime.RideRealTimeInfo

@RunWith(RobolectricTestRunner::class)
class TodRideStateViewsTest {

    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.Theme_App)

    private fun place(title: String) = LocationDescriptor.fromLatLon(LatLonE6(18.46, -66.1)).apply { this.title = title }

    /**
     * dropOffTime is passed straight to TodRide. The future test passes -1 and expects the
     * drop-off time view to be hidden.
     */
    private fun ride(status: TodRideStatus, dropOffTime: Long) = TodRide(
        "3", "Tomorrow's ride", null, "Ride Co", status,
        TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
        null, dropOffTime, false, false
    )

    @Test
    fun aCancelledRideShowsItsStatusAndJourney() {
        val view = TodCancelledRideView(context, null)
        // The cancelled view shows the second journey place as its pickup. With journey status
        // DROP_OFF, it is expected to bold the drop-off line.
        view.bind(ride(TodRideStatus.CANCELLED, -1L), RideRealTimeInfo(TodRideStatus.CANCELLED, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF))

        assertEquals(context.getString(R.string.tod_passenger_section_cancelled_title), view.header.text.toString())
        assertEquals(context.getString(R.string.tod_passenger_ride_status_cancelled_message), view.subtitle.text.toString())
        assertEquals("Corner", view.journeyView.pickupView.text.toString())
        // A null typeface counts as NORMAL, so this check fails unless a bold typeface was set.
        assertEquals(Typeface.BOLD, view.journeyView.dropOffView.typeface?.style ?: Typeface.NORMAL)
    }

    @Test
    fun aFutureRideShowsItsProviderAndHidesAnUnknownDropOffTime() {
        val view = TodFutureRideView(context, null)
        // The future view accepts null live info and still fills in everything from the ride
        // alone.
        view.bind(ride(TodRideStatus.FUTURE, -1L), null)

        assertEquals("Tomorrow's ride", view.header.text.toString())
        // The provider name is formatted into a string resource rather than shown on its own.
        assertEquals(context.getString(R.string.tod_future_ride_provider_name, "Ride Co"), view.subtitle.text.toString())
        assertEquals(View.GONE, view.dropOffTime.visibility)
        assertEquals(View.GONE, view.statusGroup.visibility)
        assertEquals("Plaza", view.journeyView.dropOffView.text.toString())
    }
}
