package app.mot.stationexit

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.purchase.MotStationExitActivationActivity
import com.cytadex.app.tracking.TrackingEvent
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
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

@RunWith(AndroidJUnit4::class)
class MotStationExitVerificationDialogTest {

    private val app: CytadexAppApplication = ApplicationProvider.getApplicationContext()
    private val event = TrackingEvent.MOT_STATION_EXIT_VERIFICATION_DIALOG_DISPLAYED

    /** Shows the dialog on the exit screen of one ride as the exit dialog's validate button does, with "don't show again" checked. */
    private fun showChecked(): MotStationExitVerificationDialog {
        TestDevice.locateInMetro(app)
        val activation = MotActivation(ServerId(1), "Santurce", null, "AMA", "price-1", MotActivation.Status.ACTIVE, null, "MOT-1",
            null, MotActivation.ActivationTransitType.TRAIN, null, null, null, 1_700_000_000_000L, -1L, false)
        val intent = Intent(app, MotStationExitActivationActivity::class.java).putParcelableArrayListExtra("activations", arrayListOf(activation))
        val activity = Robolectric.buildActivity(MotStationExitActivationActivity::class.java, intent).setup().get()
        val dialog = MotStationExitVerificationDialog()
        dialog.arguments = Bundle().apply { putParcelable("userLocation", LatLonE6(18_450_000, -66_060_000)) }
        dialog.show(activity.supportFragmentManager, "exit_station_verification_tag")
        shadowOf(Looper.getMainLooper()).idle()
        dialog.requireView().findViewById<View>(R.id.dont_show_again)!!.performClick()
        assertTrue(dialog.dontShowAgainCheckBox.isChecked)
        return dialog
    }

    private fun storedCount() = PrefsProvider.getPreferences(app).getInt(event.prefsKey, 0)

    @Test
    fun confirmingWithDontShowAgainCheckedStoresTheDialogAtItsLimit() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val dialog = showChecked()
            dialog.requireView().findViewById<View>(R.id.primary_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(event.maxOccurrences, storedCount())
            assertFalse(dialog.isAdded)
        }
    }

    @Test
    fun cancellingKeepsTheDialogShownNextTimeEvenWithDontShowAgainChecked() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val dialog = showChecked()
            dialog.requireView().findViewById<View>(R.id.secondary_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(0, storedCount())
            assertFalse(dialog.isAdded)
        }
    }
}
