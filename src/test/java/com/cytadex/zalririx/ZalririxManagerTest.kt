/*
 * Each test gets new manager singletons before it runs, then either feeds the manager Firebase
 * messages or drives its be-out listener directly. handleNotification returns whether the manager
 * took the message. The listener test reads the manager's be-out state and the titles of the
 * notifications recorded by the shadow notification manager.
 */
package com.cytadex.zalririx

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.google.firebase.messaging.RemoteMessage
import com.sanjuan.redtulum.R
import com.zalririx.sdk.api.domains.Instant
import com.zalririx.sdk.api.services.beout.BeOutState
import com.zalririx.sdk.api.services.beout.BeOutTransition
import com.zalririx.sdk.internal.SharedPreferencesProvider
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The check-in manager takes the app's pushes: a be-out status goes to the SDK, which it builds from the app server's
 * connection info, and any other message is left to the app. The SDK's be-out changes set the manager's be-out plan and
 * tell the user on the ride sharing channel.
 */
@RunWith(AndroidJUnit4::class)
class ZalririxManagerTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
    private lateinit var manager: ZalririxManager

    /**
     * Resets the singletons before each test so that getInstance builds a manager for this test's
     * application.
     */
    @Before
    fun newManager() {
        newZalririxManagers()
        manager = ZalririxManager.getInstance(app)
    }

    @Test
    fun aBeOutPushGoesToTheSdkBuiltFromTheServersConnectionInfo() {
        val preferences = SharedPreferencesProvider(manager.context).get()
        // A message with only a title and no be-out fields is not taken, so the call returns
        // false.
        assertFalse(manager.handleNotification(RemoteMessage.Builder("app").addData("title", "news").build()))

        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // A be-out push carries the tracker id, the status and the update time as string data;
            // the time is epoch milliseconds written as text.
            val push = RemoteMessage.Builder("app")
                .addData("trackerId", "tracker-1")
                .addData("status", "out")
                .addData("updatedAt", System.currentTimeMillis().toString())
                .build()
            assertTrue(manager.handleNotification(push))
            // The SDK is built after handleNotification returns; the stored url shows it was
            // built, and the server block must stay open until then.
            waitFor { preferences.getString("ZALRIRIX_SDK_API_URL", null) != null }
        }
    }

    @Test
    fun theSdksBeOutChangesSetThePlanAndTellTheUser() {
        val listener = BeOutTransitionListener(manager)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Title of the most recently posted notification, read from its extras.
        fun lastTitle() = notifications.allNotifications.last().extras.getString(Notification.EXTRA_TITLE)

        val at = System.currentTimeMillis() + 120_000
        listener.handleTransition(BeOutTransition.Scheduled(BeOutState.Planned(Instant.ofEpochMilli(at)) {}))
        assertEquals(at, (manager.beOutState.value as BeOutPlan.Planned).at)
        assertEquals(app.getString(R.string.zalririx_gps_be_out_detected_push_android_title), lastTitle())

        // Performed moves the plan back to NotPlanned and posts a second notification, so two
        // notifications are recorded in total.
        listener.handleTransition(BeOutTransition.Performed(BeOutState.NotPlanned))
        assertEquals(BeOutPlan.NotPlanned, manager.beOutState.value)
        assertEquals(app.getString(R.string.zalririx_gps_be_out_preformed_push_android_title), lastTitle())
        assertEquals(2, notifications.allNotifications.size)
    }
}
