package com.cytadex.app.tod.bottomsheet

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView
import com.cytadex.app.tod.bottomsheet.stateviews.TodCompletedRideView
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideJourney
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.app.tod.model.TodRideVehicle
import com.cytadex.app.tod.model.TodRideVehicleAction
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

            override fun onVehicleAction(ride: TodRide, action: TodRideVehicleAction) = Unit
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

    @Test
    fun anAutonomousRideHeadingToThePickupShowsTheAutonomousViewUntilItHeadsToTheDropOff() {
        val ride = TodRide(
            "7", "Ride 7", null, "Robo Co", TodRideStatus.ACTIVE,
            TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
            TodRideVehicle("XYZ9", "White", null, "Robotaxi", true), -1L, true, false
        )
        val actions = mutableListOf<Pair<String, TodRideVehicleAction>>()
        val sheet = TodRideBottomSheet(context)
        sheet.rideActionListener = object : RideActionListener {
            override fun onCompletedRideClicked() = Unit

            override fun onVehicleAction(ride: TodRide, action: TodRideVehicleAction) {
                actions += ride.id to action
            }
        }

        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, title = "On its way", journeyStatus = RideRealTimeInfo.JourneyStatus.PICKUP))
        val autonomous = sheet.stateHolder!!.stateView as TodAutonomousRideHeadingToPickupView
        assertEquals("On its way", autonomous.titleView.text.toString())
        assertEquals("Robotaxi", autonomous.carModelView.text.toString())
        assertEquals("XYZ9", autonomous.licensePlateView.text.toString())
        assertEquals("White", autonomous.vehicleInfoView.text.toString())
        // Without a colour the bar, its texts and its button are hidden, and so is the action.
        assertEquals(View.GONE, autonomous.colorBarTitleView.visibility)
        assertEquals(View.GONE, autonomous.colorButton.visibility)
        assertTrue(autonomous.isActionHidden)

        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.PICKUP, colorBarColor = 0xff00c853.toInt()))
        assertTrue(sheet.stateHolder!!.stateView === autonomous)
        assertEquals(View.VISIBLE, autonomous.colorBarMessageView.visibility)
        autonomous.colorButton.performClick()
        assertEquals(listOf("7" to TodRideVehicleAction.COLOR_BAR), actions)

        // On its way to the drop-off, the ride leaves the autonomous pickup view.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF))
        assertTrue(sheet.stateHolder!!.stateView is TodActiveRideView)
        assertEquals(1, sheet.childCount)
    }
}
