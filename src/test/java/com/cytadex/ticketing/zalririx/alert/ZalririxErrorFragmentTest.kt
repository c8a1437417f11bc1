/*
 * Each test puts the error fragment, with a reason in its arguments, into a new test host and
 * reads the image, title and button from the fragment's view. The server case first resets the
 * check-in managers, starts the app server over local data, clicks the button and polls the SDK's
 * shared preferences until an API url is stored. It then compares the stored server url with the
 * running server's url. The store case reads the next activity that the host started.
 */
package com.cytadex.ticketing.zalririx.alert

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.ticketing.zalririx.model.ZalririxReason
import com.cytadex.zalririx.ZalririxTestHost
import com.cytadex.zalririx.newZalririxManagers
import com.cytadex.zalririx.showInHost
import com.cytadex.zalririx.waitFor
import com.sanjuan.redtulum.R
import com.zalririx.sdk.internal.SharedPreferencesProvider
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The check-in error screen shows its reason's image and texts; a reason with a resolution gets a button that acts
 * on it (the ride open on another device is ended through the check-in manager, which builds the SDK from the app
 * server's connection info for it; a ticket the app can't show opens the store), and a reason without one hides it.
 */
@RunWith(AndroidJUnit4::class)
class ZalririxErrorFragmentTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()

    /**
     * Passes the reason under the "reason" key and returns both the host, which is needed to read
     * started activities, and the fragment's view.
     */
    private fun show(reason: ZalririxReason): Pair<ZalririxTestHost, View> {
        val fragment = ZalririxErrorFragment().apply { arguments = bundleOf("reason" to reason) }
        return showInHost(fragment) to fragment.requireView()
    }

    @Test
    fun endingTheRideOpenElsewhereBuildsTheSdkFromTheServersConnectionInfo() {
        // Clears the singleton managers so that state left by an earlier test does not carry over
        // into this one.
        newZalririxManagers()
        val (_, view) = show(ZalririxReason.TrackingElsewhere)
        assertNotNull(view.requireViewById<ImageView>(R.id.image).drawable)
        assertEquals(app.getString(R.string.active_ride_secondary_device_title), view.requireViewById<TextView>(R.id.title).text.toString())
        val button = view.requireViewById<Button>(R.id.button)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals(app.getString(R.string.zalririx_error_end_ride_button), button.text.toString())

        // use closes the server when the block ends, so the click and the wait must both happen
        // inside it.
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            button.performClick()
            val preferences = SharedPreferencesProvider(app).get()
            // The SDK is built after the click returns; waitFor runs the looper in rounds until
            // the url is stored and fails if it is still missing after 200 rounds.
            waitFor { preferences.getString("ZALRIRIX_SDK_API_URL", null) != null }
            assertEquals(it.url(), SharedPreferencesZalririxSdkParametersStorage(preferences).load().zalririxServerUrl)
        }
    }

    @Test
    fun aTicketTheAppCantShowOpensTheStoreAndAReasonWithoutResolutionHasNoButton() {
        val (host, view) = show(ZalririxReason.UnableToDisplayTicket)
        view.requireViewById<Button>(R.id.button).performClick()
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("market://details?id=${app.packageName}", intent.dataString)

        val (_, connectivity) = show(ZalririxReason.Connectivity)
        assertEquals(View.GONE, connectivity.requireViewById<Button>(R.id.button).visibility)
        assertEquals(app.getString(R.string.internet_connection_error_title), connectivity.requireViewById<TextView>(R.id.title).text.toString())
    }
}
