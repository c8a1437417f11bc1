/*
 * Drives the upgrade check through the app configuration. A configured minimum version is stored,
 * and when that minimum is above the running version the foreground activity is sent to the
 * upgrade activity. Both polling loops idle the main looper in 10 ms steps for up to five seconds,
 * because the configuration load and the redirect finish on posted work.
 */
package com.cytadex.upgrade

import android.app.Activity
import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.CytadexApplication
import com.cytadex.payment.configure
import config.AppConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class UpgradeManagerTest {

    private val app = CytadexApplication.instance

    /**
     * Sets MINIMAL_VERSION, invalidates the cached CONFIGURATION part and requests it again, so
     * the next load sees the new minimum.
     */
    private fun loadConfiguration(minimalVersion: String) {
        configure("MINIMAL_VERSION" to minimalVersion)
        app.appDataManager.invalidate("CONFIGURATION")
        app.appDataManager.getPart<AppConfiguration>("CONFIGURATION")
    }

    /** Runs the main looper until the stored minimum reads as expected. */
    private fun awaitUpgradeRequired(expected: Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (UpgradeManager.isUpgradeRequired(app) != expected && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(expected, UpgradeManager.isUpgradeRequired(app))
    }

    @Test
    fun aLoadedConfigurationAboveTheRunningVersionSendsTheForegroundScreenToTheUpgradeScreen() {
        // A plain activity that becomes the current screen, which the upgrade check then redirects
        // from.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The running version is 5.176.1.1744.
        loadConfiguration("5.177")
        awaitUpgradeRequired(true)
        var started = shadowOf(screen).nextStartedActivity
        val deadline = System.currentTimeMillis() + 5000
        while (started == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(screen).nextStartedActivity
        }
        // The !! fails with a NullPointerException if no activity was started within the five
        // seconds.
        assertEquals(UpgradeActivity::class.java.name, started!!.component!!.className)

        // A minimum the running version meets clears the stored one.
        loadConfiguration("5.176")
        awaitUpgradeRequired(false)
        assertFalse(UpgradeManager.isUpgradeRequired(app))
        // The original screen is still the tracked current activity after the minimum is lowered.
        assertTrue(app.activityTracker.currentActivity === screen)
    }
}
