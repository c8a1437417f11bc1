package com.cytadex.app.actions.notifications

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.AppServer

/**
 * The cancel screen of a trip notification unsubscribes its line at its stop on the server and then
 * forgets the stored notification; a notification the server does not hold shows the error and is kept.
 */
@RunWith(AndroidJUnit4::class)
class TripNotificationCancelActivityTest {

    @Test
    fun confirmingUnsubscribesOnTheServerAndForgetsTheNotification() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        // The library's view model factory keeps the application of the test that first asked for it.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        val now = System.currentTimeMillis()
        val notification = TripNotification(ServerId(102), ServerId(311), now - 60_000, now + 3_600_000)
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The app user comes from this server first: a screen gives way when the user cannot be had.
            Executors.newSingleThreadExecutor().submit(Runnable { app.appDataManager.getPart<Any>("USER_CONTEXT") }).get()
            try {
                TripNotificationManager.setTripNotification(app, notification)
                // The server holds no notification of line 311 at stop 101.
                confirm(app, "311", "101")
                assertTrue(ShadowToast.showedToast(app.getString(R.string.response_read_error_message)))
                assertEquals(notification, TripNotificationManager.getTripNotification(app))

                confirm(app, "311", "102")
                assertTrue(ShadowToast.showedToast(app.getString(R.string.live_arrival_update_cancel_success)))
                assertNull(TripNotificationManager.getTripNotification(app))
            } finally {
                TripNotificationManager.setTripNotification(app, null)
            }
        }
    }

    /** Opens the cancel screen of the line at the stop, confirms, and waits until the screen closes. */
    private fun confirm(app: CytadexAppApplication, lineId: String, stopId: String) {
        val intent = Intent(app, TripNotificationCancelActivity::class.java)
            .setData(Uri.parse("cytadex://trip_notification_cancel?li=$lineId&si=$stopId"))
        val activity = Robolectric.buildActivity(TripNotificationCancelActivity::class.java, intent).setup().get()
        activity.findViewById<Button>(R.id.positive_button).performClick()
        val end = System.currentTimeMillis() + 30000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, activity.isFinishing)
    }
}
