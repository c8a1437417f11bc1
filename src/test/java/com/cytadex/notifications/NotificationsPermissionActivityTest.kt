/*
 * Opens the notifications permission screen with an upgrade-screen intent to start when it
 * finishes, waits until its action button exists, and checks both ways out. Dismissing starts the
 * next screen and finishes this one. Tapping the action requests the notification permission, and
 * answering that request, here with a denial, does the same.
 */
package com.cytadex.notifications

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.upgrade.UpgradeActivity
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class NotificationsPermissionActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    private fun openScreen(): NotificationsPermissionActivity {
        val next = Intent(app, UpgradeActivity::class.java)
        val intent = Intent(app, NotificationsPermissionActivity::class.java)
            .putExtra("activity_to_start_on_finish", next)
        val screen = Robolectric.buildActivity(NotificationsPermissionActivity::class.java, intent).setup().get()
        // The screen sets its content once it is ready, after its app data parts load off the main thread.
        val deadline = System.currentTimeMillis() + 10000
        // Polls every 10 ms for up to 10,000 ms, idling the main looper on each pass so posted
        // work runs; the loop stops as soon as the button appears, and the screen is returned
        // without it if the deadline passes.
        while (screen.findViewById<View>(R.id.action_button) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return screen
    }

    private fun assertNextScreenStartedAndClosed(screen: NotificationsPermissionActivity) {
        // The next screen is identified by the component class name of the start the shadow
        // recorded.
        assertEquals(UpgradeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theScreenGoesOnToTheNextScreenWhenDismissedOrOnceThePermissionIsAnswered() {
        val dismissed = openScreen()
        dismissed.findViewById<View>(R.id.dismiss_button).performClick()
        assertNextScreenStartedAndClosed(dismissed)

        val asked = openScreen()
        asked.findViewById<View>(R.id.action_button).performClick()
        // The shadow records the request instead of showing the system dialog, so the answer is
        // delivered by hand below.
        val request = shadowOf(asked).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // A denial goes on as well.
        asked.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertNextScreenStartedAndClosed(asked)
    }
}
