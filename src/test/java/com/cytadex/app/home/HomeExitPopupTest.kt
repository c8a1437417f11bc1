/*
 * Checks the popup that the home screen shows on back. Its confirm button closes home and removes
 * the popup, while dismissing it keeps home open so the next back press asks again. atHome places
 * the device in the stub metro and builds home while a local stub server runs. The server is
 * closed when the test body returns or throws.
 */
package com.cytadex.app.home

import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.home.ExitPopupDialog
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer
import java.io.File

@RunWith(AndroidJUnit4::class)
class HomeExitPopupTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    /** Home, for a user created in the stub data's metro (without one the screen gives way and closes). */
    private fun atHome(test: (HomeActivity) -> Unit) {
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            test(Robolectric.buildActivity(HomeActivity::class.java).setup().get())
        }
    }

    @Test
    fun backFromHomeAsksInTheExitPopupAndItsConfirmLeaves() = atHome { activity ->
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The popup is found by home's tag, and the cast fails the test if another fragment holds
        // that tag.
        val popup = activity.supportFragmentManager.findFragmentByTag(HomeActivity.EXIT_POPUP_TAG) as ExitPopupDialog
        assertFalse(activity.isFinishing)

        // The confirm button is wired once the popup's ad setup has run (off the main thread, then on it).
        val confirm = popup.requireView().findViewById<View>(R.id.exit_popup_confirm_button)!!
        // This loop polls every 20 ms for up to 10 s. If no listener ever appears, the click below
        // does nothing and the isFinishing assertion fails.
        val end = System.currentTimeMillis() + 10000
        while (!confirm.hasOnClickListeners() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // No ad unit loads: the banner stays hidden.
        assertEquals(View.GONE, popup.requireView().findViewById<View>(R.id.ad_view)!!.visibility)
        // The click runs the confirm listener, and idling lets the popup's removal and the
        // activity's finish take effect.
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertNull(activity.supportFragmentManager.findFragmentByTag(HomeActivity.EXIT_POPUP_TAG))
        // The back callback is on again for the next back press.
        assertTrue(activity.onBackPressedCallback.isEnabled)
    }

    @Test
    fun aDismissedExitPopupKeepsTheUserHomeAndTheNextBackAsksAgain() = atHome { activity ->
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        (activity.supportFragmentManager.findFragmentByTag(HomeActivity.EXIT_POPUP_TAG) as ExitPopupDialog).dismiss()
        // Dismissing without confirming must leave home open and take the popup out of the
        // fragment manager.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(HomeActivity.EXIT_POPUP_TAG))

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The second back press again only shows the popup; home does not finish.
        assertFalse(activity.isFinishing)
        assertTrue(activity.supportFragmentManager.findFragmentByTag(HomeActivity.EXIT_POPUP_TAG) is ExitPopupDialog)
    }
}
