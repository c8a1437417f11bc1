package com.cytadex.app.tod.bottomsheet

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodCompletedRideView
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideJourney
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.app.tod.model.TodRideVehicle
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import realtime.RideRealTimeInfo
import rides.RideActionListener

@RunWith(RobolectricTestRunner::class)
class TodRideBottomSheetTest {

    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.Theme_App)

    private fun place(title: String) = LocationDescriptor.fromLatLon(LatLonE6(18.46, -66.1)).apply { this.title = title }

    @Test
    fun theSheetShowsTheStateViewOfTheRidesLiveStatus() {
        val ride = TodRide(
            "5", "Ride 5", null, "Ride Co", TodRideStatus.ACTIVE,
            TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
            TodRideVehicle("ABC123", "Blue van", null), -1L, true, false
        )
        var rateClicks = 0
        val sheet = TodRideBottomSheet(context)
        sheet.rideActionListener = object : RideActionListener {
            override fun onCompletedRideClicked() {
                rateClicks++
            }
        }

        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, title = "Arriving in 3 minutes"))
        val active = sheet.stateHolder!!.stateView as TodActiveRideView
        assertEquals("Arriving in 3 minutes", active.realtimeTitleView.text.toString())
        assertEquals("Ride Co", active.realtimeProviderView.text.toString())
        assertEquals("ABC123 · Blue van", active.realtimeVehicleInfoView.text.toString())
        assertEquals(View.GONE, active.departurePickupTimeView.visibility)

        // The live info ends the ride: the completed view replaces the active one and offers rating.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.COMPLETED, updatedRide = ride.copy(canRate = true)))
        val completed = sheet.stateHolder!!.stateView as TodCompletedRideView
        assertEquals(1, sheet.childCount)
        assertTrue(sheet.getChildAt(0) === completed)
        assertEquals("Plaza", completed.subtitle.text.toString())
        assertEquals(View.VISIBLE, completed.rateButton.visibility)
        completed.rateButton.performClick()
        assertEquals(1, rateClicks)
    }
}
