/*
 * Checks the MoT activation confirmation screen with two active activations passed as a parcelable
 * list under "activations". The subtitle shows the rides text, and the QR button uses the plural
 * text for two. With no line there is no live navigation. The QR button opens the QR viewer on the
 * first activation, and the close view finishes the screen. The stub server runs for the whole
 * check.
 */
package com.cytadex.app.mot.activation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotQrCodeViewerActivity
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File

@RunWith(AndroidJUnit4::class)
class MotActivationConfirmationActivityTest {

    private val app: CytadexAppApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun theConfirmedRidesOpenTheFirstOnesQrCodeAndClose() {
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The two activations differ only in their ids 1 and 2 and their references; both are
            // active bus rides from Santurce with no line.
            val activations = (1..2).map {
                MotActivation(ServerId(it), "Santurce", null, "AMA", "price-1", MotActivation.Status.ACTIVE, null, "MOT-$it",
                    null, MotActivation.ActivationTransitType.BUS, null, null, null, 1_700_000_000_000L, -1L, false)
            }
            val intent = Intent(app, MotActivationConfirmationActivity::class.java).putParcelableArrayListExtra("activations", ArrayList(activations))
            val activity = Robolectric.buildActivity(MotActivationConfirmationActivity::class.java, intent).setup().get()
            var qrButton: Button? = null
            // Polls up to 200 times, 50 ms apart, running the main looper between tries, because
            // the button appears only after the screen has loaded.
            for (i in 0 until 200) {
                qrButton = activity.findViewById(R.id.show_qr_action)
                if (qrButton != null) break
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(app.getString(R.string.payment_mot_validation_rides), activity.findViewById<TextView>(R.id.subtitle)!!.text)
            // The quantity 2 matches the number of activations passed in the intent.
            assertEquals(app.resources.getQuantityString(R.plurals.mot_activation_qr_options, 2), qrButton!!.text)
            // Without a line there is no live navigation.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.live_navigation)!!.visibility)

            qrButton.performClick()
            val qr = shadowOf(activity).nextStartedActivity
            assertEquals(MotQrCodeViewerActivity::class.java.name, qr.component!!.className)
            // Of the two rides, the viewer is opened on the first one's id.
            assertEquals(ServerId(1), qr.getParcelableExtra<ServerId>("activationId"))
            activity.findViewById<View>(R.id.close_view)!!.performClick()
            // The close view finishes the screen.
            assertTrue(activity.isFinishing)
        }
    }
}
