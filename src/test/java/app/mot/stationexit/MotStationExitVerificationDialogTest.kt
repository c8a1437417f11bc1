/*
 * Robolectric tests of the MOT station exit flow. Each test starts a local app server that serves
 * data from the stubs folder, puts the device in the metro at a simulated location and loads
 * METRO_CONTEXT. It then opens the exit activation activity for one active train activation. The
 * exit dialog prices the exit for that location, and its validate button opens the verification
 * dialog. The confirm and cancel paths are checked against the preference counter of the dialog's
 * tracking event and against the activity's result. Two more tests cover a mock location with a
 * retry, and a price the server refuses.
 */
package app.mot.stationexit

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.model.MotActivationStationInfo
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.database.DbEntityRef
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import prefs.PrefsProvider
import server.AppServer
import java.io.File
import java.util.concurrent.Executors

@RunWith(AndroidJUnit4::class)
class MotStationExitVerificationDialogTest {

    private val app: CytadexAppApplication = ApplicationProvider.getApplicationContext()
    private val event = TrackingEvent.MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s). It idles the main looper between tries so
     * that posted UI work runs. After the last try, get()!! turns a timeout into a
     * NullPointerException instead of returning null.
     */
    private fun <T> awaitNotNull(get: () -> T?): T {
        for (i in 0 until 200) {
            get()?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return get()!!
    }

    /** Puts the user at the given point, told by a mock provider or not. */
    private fun stand(latitude: Double, longitude: Double, mock: Boolean = false) {
        // With isMock the same point can be reported as coming from a mock provider, which the
        // third test expects to count as no location.
        val here = Location(LocationManager.NETWORK_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude; time = System.currentTimeMillis(); isMock = mock }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(here)
    }

    /** Opens the exit screen of one ride from Santurce with the user standing at the given point. */
    private fun startExit(latitude: Double, longitude: Double, mock: Boolean = false): MotStationExitActivationActivity {
        TestDevice.dropLocationHelper()
        TestDevice.locateInMetro(app)
        stand(latitude, longitude, mock)
        // submit(...).get() blocks the test until the worker thread has loaded METRO_CONTEXT, so
        // the activity starts with the metro context already loaded.
        Executors.newSingleThreadExecutor().submit { app.appDataManager.getPart<Any>("METRO_CONTEXT") }.get()
        val activation = MotActivation(ServerId(1), "Santurce", null, "AMA", "price-1", MotActivation.Status.ACTIVE, null, "MOT-1",
            null, MotActivation.ActivationTransitType.TRAIN, null, null, MotActivationStationInfo(DbEntityRef.newTransitStopRef(ServerId(102)), null),
            1_700_000_000_000L, -1L, false)
        // The list holds one activation, so the screen has exactly one ride to end.
        val intent = Intent(app, MotStationExitActivationActivity::class.java).putParcelableArrayListExtra("activations", arrayListOf(activation))
        return Robolectric.buildActivity(MotStationExitActivationActivity::class.java, intent).setup().get()
    }

    /**
     * Polled because the dialog may not yet be added when setup() returns.
     */
    private fun exitDialog(activity: MotStationExitActivationActivity) =
        awaitNotNull { activity.supportFragmentManager.findFragmentByTag("mot_station_exit_dialog") as? MotStationExitDialog }

    /**
     * The exit screen east of Hato Rey, the one station within the fare's radius: its dialog shows the station, and its validate
     * button opens the verification dialog, whose "don't show again" is then checked.
     */
    private fun showChecked(activity: MotStationExitActivationActivity): MotStationExitVerificationDialog {
        val exit = exitDialog(activity)
        // Waits until validate is enabled. As the later tests show, it stays disabled while there
        // is no location or no accepted price.
        val validate = awaitNotNull { exit.view?.findViewById<View>(R.id.primary_button)?.takeIf { it.isEnabled } }
        assertEquals("Hato Rey", exit.requireView().findViewById<TextView>(R.id.station_name)!!.text)
        validate.performClick()
        // Idling runs the transaction started by the click, so the verification dialog can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = exit.childFragmentManager.findFragmentByTag("exit_station_verification_tag") as MotStationExitVerificationDialog
        dialog.requireView().findViewById<View>(R.id.dont_show_again)!!.performClick()
        assertTrue(dialog.dontShowAgainCheckBox.isChecked)
        return dialog
    }

    /**
     * Reads the count stored under the event's preference key. It is 0 when nothing was stored.
     */
    private fun storedCount() = PrefsProvider.getPreferences(app).getInt(event.prefsKey, 0)

    @Test
    fun confirmingWithDontShowAgainCheckedStoresTheDialogAtItsLimitAndEndsTheExitAtTheUsersLocation() {
        // use closes the server even when an assertion inside fails.
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val activity = startExit(18.401, -66.015)
            val dialog = showChecked(activity)
            dialog.requireView().findViewById<View>(R.id.primary_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Confirming with the box checked stores the event's maxOccurrences, the limit the
            // test name refers to, rather than adding one.
            assertEquals(event.maxOccurrences, storedCount())
            assertFalse(dialog.isAdded)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
            // Degrees are carried as millionths: 18.401 and -66.015 become 18_401_000 and
            // -66_015_000.
            assertEquals(LatLonE6(18_401_000, -66_015_000), shadowOf(activity).resultIntent.getParcelableExtra<LatLonE6>("userLocation"))
        }
    }

    @Test
    fun cancellingKeepsTheDialogShownNextTimeEvenWithDontShowAgainChecked() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val activity = startExit(18.401, -66.015)
            val dialog = showChecked(activity)
            dialog.requireView().findViewById<View>(R.id.secondary_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Cancel stores nothing although the box was checked, and the exit screen stays open.
            assertEquals(0, storedCount())
            assertFalse(dialog.isAdded)
            assertFalse(activity.isFinishing)
        }
    }

    @Test
    fun aMockLocationCountsAsNoneAndTryAgainPricesTheExitWhereTheUserThenStands() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val exit = exitDialog(startExit(18.401, -66.015, mock = true))
            // The error view is polled until it is visible. Its first child holds the title, and
            // its third child is the button clicked below to try again.
            val error = awaitNotNull { exit.errorView?.takeIf { it.visibility == View.VISIBLE } }
            assertEquals(app.getString(R.string.payment_mot_train_no_location_error_title), (error.getChildAt(0) as TextView).text)
            assertFalse(exit.requireView().findViewById<View>(R.id.primary_button)!!.isEnabled)
            // The user now stands at the same point without the mock flag. The retry therefore
            // finds a real location, prices the exit at Hato Rey, enables validate and hides the
            // error.
            stand(18.401, -66.015)
            error.getChildAt(2).performClick()
            awaitNotNull { exit.view?.findViewById<View>(R.id.primary_button)?.takeIf { it.isEnabled } }
            assertEquals("Hato Rey", exit.requireView().findViewById<TextView>(R.id.station_name)!!.text)
            assertEquals(View.GONE, error.visibility)
        }
    }

    @Test
    fun anExitPriceRefusedAwayFromEveryStationShowsTheServersErrorAndNothingToValidate() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // 18.33, -66.01 lies away from every station, so the server refuses the price. Its
            // error appears as an AlertDialogFactory fragment, and validate stays disabled.
            val activity = startExit(18.33, -66.01)
            awaitNotNull { activity.supportFragmentManager.fragments.firstOrNull { it is AlertDialogFactory } }
            assertFalse(exitDialog(activity).requireView().findViewById<View>(R.id.primary_button)!!.isEnabled)
        }
    }
}
