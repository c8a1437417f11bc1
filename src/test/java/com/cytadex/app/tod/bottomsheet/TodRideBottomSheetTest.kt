/*
 * Robolectric tests of TodRideBottomSheet that call bind(ride, RideRealTimeInfo) several times in
 * a row and read sheet.stateHolder!!.stateView to see which state view the sheet chose and what it
 * shows. The live info decides the view. A live COMPLETED status gives the completed view. An
 * autonomous vehicle gives the view for its journey status: PICKUP, AT_PICKUP or DROP_OFF. A
 * remote screen takes precedence over both. When a bind stays in the same state, the tests expect
 * the same view instance, checked with ===. When the state changes, the old view must be replaced
 * so that the sheet keeps a single child. Button clicks are checked through a RideActionListener,
 * set before the first bind, that records every callback it receives.
 */
package com.cytadex.app.tod.bottomsheet

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideRemoteScreenView
import com.cytadex.app.tod.bottomsheet.stateviews.TodActiveRideView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingDropOffView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideHeadingToPickupView
import com.cytadex.app.tod.bottomsheet.stateviews.TodAutonomousRideWaitingAtPickupView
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
import com.cytadex.util.ColorScheme
import android.view.ViewGroup
import android.widget.TextView
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import realtime.ColoredTextItem
import realtime.RideRealTimeInfo
import realtime.RideTag
import realtime.TodRemoteScreenInfo
import realtime.TodRideVehicleActions
import rides.RideActionListener

/**
 * The Robolectric runner supplies real Android views and resources, so the sheet and its state
 * views can be inflated on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class TodRideBottomSheetTest {

    /**
     * Wraps the application context in the app theme, so every view in these tests is inflated
     * with that theme's attributes.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Context>(), R.style.Theme_App)

    /**
     * Every place shares one coordinate and differs only by its title. An assertion on a title
     * therefore tells exactly which journey point a view is showing.
     */
    private fun place(title: String) = LocationDescriptor.fromLatLon(LatLonE6(18.46, -66.1)).apply { this.title = title }

    @Test
    fun theSheetShowsTheStateViewOfTheRidesLiveStatus() {
        // The vehicle takes only three arguments here. With live status ACTIVE and no journey
        // status, this ride is expected to get TodActiveRideView rather than an autonomous view.
        val ride = TodRide(
            "5", "Ride 5", null, "Ride Co", TodRideStatus.ACTIVE,
            TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
            TodRideVehicle("ABC123", "Blue van", null), -1L, true, false
        )
        // Counts onCompletedRideClicked calls, so the test can check that one tap on the rate
        // button reaches the listener exactly once.
        var rateClicks = 0
        val sheet = TodRideBottomSheet(context)
        sheet.rideActionListener = object : RideActionListener {
            override fun onCompletedRideClicked() {
                rateClicks++
            }

            override fun onVehicleAction(ride: TodRide, action: TodRideVehicleAction) = Unit
        }

        // The cast on the next line throws ClassCastException, and so fails the test, if the sheet
        // picked any other state view.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, title = "Arriving in 3 minutes"))
        val active = sheet.stateHolder!!.stateView as TodActiveRideView
        assertEquals("Arriving in 3 minutes", active.realtimeTitleView.text.toString())
        assertEquals("Ride Co", active.realtimeProviderView.text.toString())
        // The vehicle line joins the plate and the description with " · ". For example, "ABC123"
        // and "Blue van" give "ABC123 · Blue van".
        assertEquals("ABC123 · Blue van", active.realtimeVehicleInfoView.text.toString())
        assertEquals(View.GONE, active.departurePickupTimeView.visibility)

        // The live info ends the ride: the completed view replaces the active one and offers rating.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.COMPLETED, updatedRide = ride.copy(canRate = true)))
        // The ride passed in still says ACTIVE, yet the completed view appears, so the live status
        // decides. The updatedRide carries canRate = true, which the rate button's visibility
        // below depends on.
        val completed = sheet.stateHolder!!.stateView as TodCompletedRideView
        // One child that is the completed view itself proves the active view was removed, not left
        // stacked underneath.
        assertEquals(1, sheet.childCount)
        assertTrue(sheet.getChildAt(0) === completed)
        assertEquals("Plaza", completed.subtitle.text.toString())
        assertEquals(View.VISIBLE, completed.rateButton.visibility)
        completed.rateButton.performClick()
        assertEquals(1, rateClicks)
    }

    @Test
    fun anAutonomousRideShowsTheAutonomousViewOfTheJourneyPointItHeadsTo() {
        // A five-argument vehicle with a model name and true as its last argument makes the sheet
        // pick autonomous views from the journey status.
        val ride = TodRide(
            "7", "Ride 7", null, "Robo Co", TodRideStatus.ACTIVE,
            TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
            TodRideVehicle("XYZ9", "White", null, "Robotaxi", true), -1L, true, false
        )
        // Records the ride id together with the action, so the assertions check which ride and
        // which action reached the listener.
        val actions = mutableListOf<Pair<String, TodRideVehicleAction>>()
        val sheet = TodRideBottomSheet(context)
        sheet.rideActionListener = object : RideActionListener {
            override fun onCompletedRideClicked() = Unit

            override fun onVehicleAction(ride: TodRide, action: TodRideVehicleAction) {
                actions += ride.id to action
            }
        }

        // Journey status PICKUP selects the heading-to-pickup view. The model, plate and
        // description then land in three separate text views.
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

        // The same state with a colour bar colour must update the existing view in place. That
        // makes the bar's message and button visible, and a click sends COLOR_BAR for ride "7".
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.PICKUP, colorBarColor = 0xff00c853.toInt()))
        assertTrue(sheet.stateHolder!!.stateView === autonomous)
        assertEquals(View.VISIBLE, autonomous.colorBarMessageView.visibility)
        autonomous.colorButton.performClick()
        assertEquals(listOf("7" to TodRideVehicleAction.COLOR_BAR), actions)

        // On its way to the drop-off, the drop-off view replaces it: the vehicle's details show
        // while no vehicle action is offered, and the offered actions take their place.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF))
        // A child count of one again shows the pickup view was swapped out for the drop-off view.
        val dropOff = sheet.stateHolder!!.stateView as TodAutonomousRideHeadingDropOffView
        assertEquals(1, sheet.childCount)
        assertEquals("Robotaxi", dropOff.carModelView.text.toString())
        assertTrue(dropOff.isActionHidden)

        // Offers AUDIO then AC, with AC state (true, 21) and audio state false. The actionItems
        // slots follow the offer order, so slot 0 is music and slot 1 is AC.
        val vehicleActions = TodRideVehicleActions(
            listOf(TodRideVehicleAction.AUDIO, TodRideVehicleAction.AC), TodRideVehicleAC(true, 21), TodRideVehicleAudio(false)
        )
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF, vehicleActions = vehicleActions))
        assertTrue(sheet.stateHolder!!.stateView === dropOff)
        // Once actions are offered, the model line is hidden so the action chips can take its
        // place.
        assertEquals(View.GONE, dropOff.carModelView.visibility)
        val musicChip = dropOff.actionItems[0].first
        val musicItem = dropOff.actionItems[0].second
        val acChip = dropOff.actionItems[1].first
        // With audio state false, the chip reads the music-off label, while the item title keeps
        // the plain music label.
        assertEquals(context.getString(R.string.tod_autonomous_ride_music_off), musicChip.text.toString())
        assertEquals(context.getString(R.string.tod_autonomous_ride_music), musicItem.title.toString())
        // The AC chip formats 21 into its temperature string and is selected, matching the true in
        // TodRideVehicleAC(true, 21).
        assertEquals(context.getString(R.string.tod_autonomous_ride_ac_temp, 21), acChip.text.toString())
        assertTrue(acChip.isSelected)
        acChip.performClick()
        assertEquals(TodRideVehicleAction.AC, actions.last().second)

        // An offered action without its vehicle state leaves its slot hidden.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF,
            vehicleActions = TodRideVehicleActions(listOf(TodRideVehicleAction.AC))))
        // AC is now the only offer, so it sits in slot 0. Because no TodRideVehicleAC state was
        // given, that slot is hidden.
        assertEquals(View.GONE, dropOff.actionItems[0].first.visibility)
        assertTrue(dropOff.isActionHidden)
    }

    /**
     * Shared autonomous ride, id "8", used by the last two tests. It has the same journey and
     * vehicle as ride 7.
     */
    private fun autonomousRide() = TodRide(
        "8", "Ride 8", null, "Robo Co", TodRideStatus.ACTIVE,
        TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
        TodRideVehicle("XYZ9", "White", null, "Robotaxi", true), -1L, true, false
    )

    /**
     * Records vehicle actions and ride tags in one list, in call order, so a single equality check
     * covers both kinds and their sequence.
     */
    private class Actions : RideActionListener {
        val taken = mutableListOf<Any>()

        override fun onCompletedRideClicked() = Unit

        override fun onVehicleAction(ride: TodRide, action: TodRideVehicleAction) {
            taken += action
        }

        override fun onAction(tag: RideTag) {
            taken += tag
        }
    }

    @Test
    fun anAutonomousRideWaitingAtItsPickupOffersTheVehicleActionsAndThePassengerAction() {
        val ride = autonomousRide()
        val actions = Actions()
        val sheet = TodRideBottomSheet(context)
        sheet.rideActionListener = actions
        // The second argument becomes the passenger button's text and the third its instruction
        // line, as the assertions below show.
        val unlock = RideTag("unlock", "Unlock the doors", "Tap when you are at the car")

        // AT_PICKUP selects the waiting view. FLASH and BEEP fill vehicleActionButtons 0 and 1 in
        // offer order.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, title = "Your car is here",
            journeyStatus = RideRealTimeInfo.JourneyStatus.AT_PICKUP,
            vehicleActions = TodRideVehicleActions(listOf(TodRideVehicleAction.FLASH, TodRideVehicleAction.BEEP)), rideTag = unlock))
        val waiting = sheet.stateHolder!!.stateView as TodAutonomousRideWaitingAtPickupView
        assertEquals("Your car is here", waiting.title.text.toString())
        assertEquals("XYZ9", waiting.licensePlate.text.toString())
        assertEquals(context.getString(R.string.tod_autonomous_ride_flash), waiting.vehicleActionButtons[0].text.toString())
        assertEquals(context.getString(R.string.tod_autonomous_ride_beep), waiting.vehicleActionButtons[1].text.toString())
        assertEquals("Unlock the doors", waiting.passengerActionButton.text.toString())
        assertEquals("Tap when you are at the car", waiting.buttonInstruction.text.toString())
        assertEquals(View.GONE, waiting.colorButton.visibility)
        // BEEP is tapped first, then the passenger button, so the recorded list must hold BEEP
        // before the tag.
        waiting.vehicleActionButtons[1].performClick()
        waiting.passengerActionButton.performClick()
        assertEquals(listOf<Any>(TodRideVehicleAction.BEEP, unlock), actions.taken)

        // An action kind that the view has no button for hides its slot; without a passenger
        // action its button and instruction go, and so does the action.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.AT_PICKUP,
            vehicleActions = TodRideVehicleActions(listOf(TodRideVehicleAction.AC, TodRideVehicleAction.BEEP))))
        assertTrue(sheet.stateHolder!!.stateView === waiting)
        // AC has no button in the waiting view, so its slot 0 is hidden. BEEP keeps slot 1
        // visible, which shows that slots follow list position, not action kind.
        assertEquals(View.GONE, waiting.vehicleActionButtons[0].visibility)
        assertEquals(View.VISIBLE, waiting.vehicleActionButtons[1].visibility)
        assertEquals(View.GONE, waiting.buttonInstruction.visibility)
        assertTrue(waiting.isActionHidden)
    }

    @Test
    fun anActiveRideWithARemoteScreenShowsThatScreen() {
        val ride = autonomousRide()
        val actions = Actions()
        val sheet = TodRideBottomSheet(context)
        sheet.rideActionListener = actions
        val start = RideTag("start", "Start the ride", null)
        val screen = TodRemoteScreenInfo(
            title = "Fasten your seat belt", listItemsTitle = "Before you go",
            listItems = arrayListOf(ColoredTextItem("Doors locked", ColorScheme.GOOD), ColoredTextItem("Seat belt open", ColorScheme.CRITICAL)),
            tag = start
        )

        // A remote screen wins even with journey status AT_PICKUP, which alone would give the
        // waiting view.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.AT_PICKUP, remoteScreen = screen))
        val remote = sheet.stateHolder!!.stateView as TodActiveRideRemoteScreenView
        // The remote screen view sets its peek height to MATCH_PARENT.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, remote.peekHeight)
        assertEquals("Fasten your seat belt", remote.titleView.text.toString())
        // The screen has no subtitle, so that view is gone. A list title with rows shows the
        // divider.
        assertEquals(View.GONE, remote.subtitleView.visibility)
        assertEquals(View.VISIBLE, remote.dividerView.visibility)
        assertEquals(2, remote.listItemsContainer.childCount)
        // Rows keep their order as TextView children, so child 1 is the second, critical row.
        assertEquals("Seat belt open", (remote.listItemsContainer.getChildAt(1) as TextView).text.toString())
        assertEquals("Start the ride", remote.actionButton.text.toString())
        remote.actionButton.performClick()
        assertEquals(listOf<Any>(start), actions.taken)

        // A screen without rows clears the earlier ones.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, remoteScreen = TodRemoteScreenInfo(subtitle = "Enjoy the ride")))
        // The same remote screen view is rebound. Its rows are removed rather than kept from the
        // earlier bind, and the empty container is hidden.
        assertTrue(sheet.stateHolder!!.stateView === remote)
        assertEquals(0, remote.listItemsContainer.childCount)
        assertEquals(View.GONE, remote.listItemsContainer.visibility)

        // Without the remote screen, the ride's own autonomous view takes its place.
        sheet.bind(ride, RideRealTimeInfo(TodRideStatus.ACTIVE, journeyStatus = RideRealTimeInfo.JourneyStatus.DROP_OFF))
        // Only the view type is checked here, since the drop-off view is created fresh after the
        // remote screen.
        assertTrue(sheet.stateHolder!!.stateView is TodAutonomousRideHeadingDropOffView)
    }
}
