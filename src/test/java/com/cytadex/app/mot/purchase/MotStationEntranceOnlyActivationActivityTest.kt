/*
 * Tests the station-entrance MoT flow against the stub server. start loads the metro context on a
 * background thread and then builds the screen with a TransitType extra. awaitNotNull polls for
 * views and fragments that appear once data has loaded. activateAtSanturce picks and confirms the
 * station and returns the screen with the intent it started, which three tests build on to reach
 * the QR viewer, its details and its end-ride screen. Two tests cover failures: a viewer whose
 * server is gone, and a train type with no stations.
 */
package com.cytadex.app.mot.purchase

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.mot.activation.MotActivationDetailsActivity
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitType
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
class MotStationEntranceOnlyActivationActivityTest {

    private val app: CytadexAppApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun locate() {
        TestDevice.dropLocationHelper()
        TestDevice.locateInMetro(app)
    }

    /**
     * routeType becomes the TransitType's server id. get() blocks until the metro context has
     * loaded, before the activity is built.
     */
    private fun start(vehicleType: TransitType.VehicleType, routeType: Int): MotStationEntranceOnlyActivationActivity {
        Executors.newSingleThreadExecutor().submit { app.appDataManager.getPart<Any>("METRO_CONTEXT") }.get()
        val intent = Intent(app, MotStationEntranceOnlyActivationActivity::class.java)
            .putExtra("transitType", TransitType(ServerId(routeType), "Transit", vehicleType, TransitType.ViewType.DEFAULT))
        return Robolectric.buildActivity(MotStationEntranceOnlyActivationActivity::class.java, intent).setup().get()
    }

    /**
     * Polls up to 200 times, 50 ms apart, running main looper tasks between tries. The final
     * get()!! throws if the value is still null, which fails the test.
     */
    private fun <T> awaitNotNull(get: () -> T?): T {
        for (i in 0 until 200) {
            get()?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return get()!!
    }

    /** Picks Santurce among the stub's bus stations around the user and activates a ride there: the screen and what it starts. */
    private fun activateAtSanturce(): Pair<MotStationEntranceOnlyActivationActivity, Intent> {
        // Bus, with route type 3.
        val activity = start(TransitType.VehicleType.BUS, 3)
        // The stub's bus stops within 2 km of the user: Hato Rey and Santurce.
        val selection = awaitNotNull { activity.supportFragmentManager.findFragmentById(R.id.fragments_container) as? MotStopSelectionFragment }
        val view = selection.requireView()
        val list = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        // Two stations are listed before any filtering.
        assertEquals(2, list.adapter!!.itemCount)
        // The query is set without being submitted. Lower-case "santurce" still matches Santurce,
        // so the filter ignores case.
        view.findViewById<SearchView>(R.id.search_view)!!.setQuery("santurce", false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, list.adapter!!.itemCount)
        // Layout gives the list a view holder to click at position 0.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        // The station is selected first, then Continue moves on to the confirmation.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        view.findViewById<Button>(R.id.continue_button)!!.performClick()

        val confirmation = awaitNotNull { activity.supportFragmentManager.findFragmentById(R.id.fragments_container) as? MotConfirmationFragment }
        // 102 is the stub data's id for Santurce.
        assertEquals(ServerId(102), activity.startStopId)
        assertEquals("Santurce", confirmation.requireView().findViewById<TextView>(R.id.station_name)!!.text)
        confirmation.requireView().findViewById<View>(R.id.activate_button)!!.performClick()

        // Returns the screen together with the intent that activation started, so tests can check
        // both.
        return activity to awaitNotNull { shadowOf(activity).nextStartedActivity }
    }

    @Test
    fun theBusStationPickedAroundTheUserIsActivatedAndItsQrCodeShown() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val (activity, started) = activateAtSanturce()
            assertEquals(MotQrCodeViewerActivity::class.java.name, started.component!!.className)
            // Activating finishes the picking screen.
            assertTrue(activity.isFinishing)

            val viewer = Robolectric.buildActivity(MotQrCodeViewerActivity::class.java, started).setup().get()
            // The QR image is ready once its drawable is set.
            val qrCode = awaitNotNull { viewer.findViewById<ImageView>(R.id.qr_code_image)?.drawable }
            assertNotNull(qrCode)
            assertEquals("Santurce", viewer.findViewById<TextView>(R.id.title)!!.text)
        }
    }

    @Test
    fun theActivatedRidesDetailsShowItsStationAndReferenceAndOpenItsQrCode() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // Only the intent is needed here, to open the viewer.
            val viewer = Robolectric.buildActivity(MotQrCodeViewerActivity::class.java, activateAtSanturce().second).setup().get()
            // The details action appears only once the ride has loaded.
            awaitNotNull { viewer.findViewById<View>(R.id.details_action)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
            val opened = shadowOf(viewer).nextStartedActivity
            assertEquals(MotActivationDetailsActivity::class.java.name, opened.component!!.className)

            val details = Robolectric.buildActivity(MotActivationDetailsActivity::class.java, opened).setup().get()
            assertEquals("Santurce", awaitNotNull { details.findViewById<TextView>(R.id.origin_station_value) }.text)
            assertEquals(View.VISIBLE, details.findViewById<View>(R.id.origin_station_fare)!!.visibility)
            // A station ride has no regional fare, and the stub's ride no exit station.
            assertEquals(View.GONE, details.findViewById<View>(R.id.regional_fare)!!.visibility)
            assertEquals(View.GONE, details.findViewById<View>(R.id.destination_station_fare)!!.visibility)
            // The reference and the id 9001 come from the stub server's activated ride, not from
            // the test.
            assertEquals("price-9001", details.findViewById<TextView>(R.id.price_reference_value)!!.text)
            details.findViewById<View>(R.id.show_qr_action)!!.performClick()
            val qr = shadowOf(details).nextStartedActivity
            assertEquals(MotQrCodeViewerActivity::class.java.name, qr.component!!.className)
            // The QR opened from the details uses the same activation id.
            assertEquals(ServerId(9001), qr.getParcelableExtra<ServerId>("activationId"))
            assertTrue(details.isFinishing)
        }
    }

    @Test
    fun theActivatedRidesEndRideOpensTheStationExitScreenWithTheRide() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val viewer = Robolectric.buildActivity(MotQrCodeViewerActivity::class.java, activateAtSanturce().second).setup().get()
            awaitNotNull { viewer.findViewById<View>(R.id.end_ride_button)?.takeIf { it.visibility == View.VISIBLE } }.performClick()
            val exit = shadowOf(viewer).nextStartedActivity
            assertEquals(MotStationExitActivationActivity::class.java.name, exit.component!!.className)
            // The end-ride screen gets the ride as a one-element list under "activations".
            assertEquals(listOf(ServerId(9001)), exit.getParcelableArrayListExtra<MotActivation>("activations")!!.map { it.id })
            val screen = Robolectric.buildActivity(MotStationExitActivationActivity::class.java, exit).setup()
            // The exit screen is ready once its dialog fragment with this tag is attached.
            awaitNotNull { screen.get().supportFragmentManager.findFragmentByTag("mot_station_exit_dialog") }
            // Closed while the server is up, so that its exit price is not asked, and refused, after the test.
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun aViewerWhoseRidesDontLoadShowsItsErrorAndNoEndRide() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The server runs only while the metro context loads and closes at the end of this
            // block.
            Executors.newSingleThreadExecutor().submit { app.appDataManager.getPart<Any>("METRO_CONTEXT") }.get()
        }
        // The server is gone when the viewer asks the user's rides.
        val viewer = Robolectric.buildActivity(MotQrCodeViewerActivity::class.java, MotQrCodeViewerActivity.createStartIntent(app, null, ServerId(9001))).setup().get()
        // The error view becomes visible once the rides request fails.
        awaitNotNull { viewer.errorView?.takeIf { it.visibility == View.VISIBLE } }
        // Without loaded rides, the end-ride button stays hidden.
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.end_ride_button)!!.visibility)
    }

    @Test
    fun aTransitTypeWithoutStationsShowsTheServersError() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The stub has no MoT fare for trains, so the station information is not found.
            val activity = start(TransitType.VehicleType.TRAIN, 2)
            // Any fragment that is an AlertDialogFactory counts as the error shown. awaitNotNull
            // fails the test if none appears.
            awaitNotNull { activity.supportFragmentManager.fragments.firstOrNull { it is AlertDialogFactory } }
        }
    }
}
