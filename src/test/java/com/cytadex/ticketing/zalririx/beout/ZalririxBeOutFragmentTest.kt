package com.cytadex.ticketing.zalririx.beout

import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.ticketing.zalririx.ZalririxTicketingManager
import com.cytadex.zalririx.BeOutPlan
import com.cytadex.zalririx.ZalririxState
import com.cytadex.zalririx.newZalririxManagers
import com.cytadex.zalririx.showInHost
import com.cytadex.zalririx.waitFor
import com.sanjuan.redtulum.R
import com.zalririx.sdk.internal.SharedPreferencesProvider
import com.zalririx.sdk.internal.domains.SharedPreferencesZalririxSdkParametersStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import server.AppServer

/**
 * The be-out screen counts down to the planned be-out; "continue traveling" aborts it, and "stop journey" checks out
 * through the ticketing manager, whose check-in manager builds the SDK from the app server's connection info: without
 * that info the check-out fails and builds nothing, and the next one asks again.
 */
@RunWith(AndroidJUnit4::class)
class ZalririxBeOutFragmentTest {

    @Test
    fun theButtonsAbortTheBeOutAndCheckOutThroughTheSdkBuiltFromTheServersConnectionInfo() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        newZalririxManagers()
        val manager = ZalririxTicketingManager.getInstance().zalririx
        val preferences = SharedPreferencesProvider(manager.context).get()
        var aborted = false
        manager.beOutState.value = BeOutPlan.Planned(System.currentTimeMillis() + 90_000) { aborted = true }

        val fragment = ZalririxBeOutFragment().apply { arguments = bundleOf("timerEnd" to System.currentTimeMillis() + 90_000) }
        showInHost(fragment)
        val view = fragment.requireView()
        assertEquals("01:30", view.requireViewById<TextView>(R.id.count_down_timer).text.toString())

        view.requireViewById<Button>(R.id.continue_traveling_button).performClick()
        assertTrue(aborted)

        // the app's server is down: the check-out fails and no SDK is built
        view.requireViewById<Button>(R.id.stop_journey_button).performClick()
        waitFor { manager.trackingState.value is ZalririxState.Failure }
        assertEquals(null, preferences.getString("ZALRIRIX_SDK_API_URL", null))

        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use { server ->
            view.requireViewById<Button>(R.id.stop_journey_button).performClick()
            waitFor { preferences.getString("ZALRIRIX_SDK_API_URL", null) != null }
            val parameters = SharedPreferencesZalririxSdkParametersStorage(preferences).load()
            assertEquals(server.url(), parameters.zalririxServerUrl)
            assertEquals(app.packageName, parameters.appDomain.value)
        }
    }
}
