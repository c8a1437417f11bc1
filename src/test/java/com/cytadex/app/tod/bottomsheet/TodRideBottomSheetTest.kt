package com.cytadex.app.tod.bottomsheet

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView
import com.cytadex.app.tod.bottomsheet.stateviews.TodCompletedRideView
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideJourney
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.app.tod.model.TodRideVehicle
import com.cytadex.app.tod.model.TodRideVehicleAC
import com.cytadex.app.tod.model.TodRideVehicleAction
import com.cytadex.app.tod.model.TodRideVehicleAudio
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import realtime.RideRealTimeInfo
import realtime.TodRideVehicleActions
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
    fun anAutonomousRideShowsTheAutonomousViewOfTheJourneyPointItHeadsTo() {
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

        // On its way to the drop-off, the drop-off view replaces it: the vehicle's details show
        // while no vehicle action is offered, and the offered actions take their place.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF))
        val dropOff = sheet.stateHolder!!.stateView as TodAutonomousRideHeadingDropOffView
        assertEquals(1, sheet.childCount)
        assertEquals("Robotaxi", dropOff.carModelView.text.toString())
        assertTrue(dropOff.isActionHidden)

        val vehicleActions = TodRideVehicleActions(
            listOf(TodRideVehicleAction.AUDIO, TodRideVehicleAction.AC), TodRideVehicleAC(true, 21), TodRideVehicleAudio(false)
        )
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF, vehicleActions = vehicleActions))
        assertTrue(sheet.stateHolder!!.stateView === dropOff)
        assertEquals(View.GONE, dropOff.carModelView.visibility)
        val musicChip = dropOff.actionItems[0].first
        val musicItem = dropOff.actionItems[0].second
        val acChip = dropOff.actionItems[1].first
        assertEquals(context.getString(R.string.tod_autonomous_ride_music_off), musicChip.text.toString())
        assertEquals(context.getString(R.string.tod_autonomous_ride_music), musicItem.title.toString())
        assertEquals(context.getString(R.string.tod_autonomous_ride_ac_temp, 21), acChip.text.toString())
        assertTrue(acChip.isSelected)
        acChip.performClick()
        assertEquals(TodRideVehicleAction.AC, actions.last().second)

        // An offered action without its vehicle state leaves its slot hidden.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF,
            vehicleActions = TodRideVehicleActions(listOf(TodRideVehicleAction.AC))))
        assertEquals(View.GONE, dropOff.actionItems[0].first.visibility)
        assertTrue(dropOff.isActionHidden)
    }
}
