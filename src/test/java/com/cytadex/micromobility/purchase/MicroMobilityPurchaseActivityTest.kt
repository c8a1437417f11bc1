package com.cytadex.micromobility.purchase

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.commons.request.ServerException
import com.cytadex.location.LocationPermissionHelper
import com.cytadex.micromobility.purchase.error.MicroMobilityError
import com.cytadex.request.UserRequestError
import com.sanjuan.redtulum.R
import dialogs.AlertDialogFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import server.AppServer
import java.io.File

@RunWith(AndroidJUnit4::class)
class MicroMobilityPurchaseActivityTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    /** The location helper is the application's own; each test has a new application. */
    @Before
    fun dropTheLocationHelperOfAnEarlierApplication() {
        LocationPermissionHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        TestDevice.locateInMetro(app)
    }

    private fun idle(until: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (until()) return
            Thread.sleep(10)
        }
    }

    private fun MicroMobilityPurchaseActivity.dialog(tag: String?): AlertDialogFactory? =
        supportFragmentManager.fragments.filterIsInstance<AlertDialogFactory>().firstOrNull { it.arguments?.getString("tag") == tag }

    /** Opened with no purchase intent, as a plain start of the screen: the intent at the user's location. */
    private fun open(): MicroMobilityPurchaseActivity =
        Robolectric.buildActivity(MicroMobilityPurchaseActivity::class.java, Intent(app, MicroMobilityPurchaseActivity::class.java))
            .setup().get()

    @Test
    fun thePurchaseIntentGoesToTheServerWhoseRefusalShowsAnErrorThatClosesTheEmptyScreen() {
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val screen = open()
            idle { screen.dialog(null) != null }

            // The stub server refuses purchases: the intent was sent in the user's context and refused.
            val failure = ShadowLog.getLogsForTag("MicroMobilityPurchase").single().throwable
            assertTrue(failure.toString(), failure is ServerException)
            val dialog = screen.dialog(null)!!
            assertEquals(app.getText(R.string.general_error_title), dialog.requireArguments().getCharSequence("title"))
            assertNull(screen.fragmentById(R.id.fragment_container))

            dialog.dismiss()
            idle { screen.isFinishing }
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun anErrorThatTheServerTellsTheUserOfShowsItsOwnWordsInTheMicroMobilityDialog() {
        val screen = AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            open().also { screen -> idle { screen.dialog(null) != null } }
        }

        screen.handleError(UserRequestError(12, "Vehicle taken", "Pick another vehicle"))
        idle { screen.dialog(MicroMobilityError.DIALOG_TAG) != null }
        val args = screen.dialog(MicroMobilityError.DIALOG_TAG)!!.requireArguments()
        assertEquals("Vehicle taken", args.getCharSequence("title"))
        assertEquals("Pick another vehicle", args.getCharSequence("message"))
    }
}
