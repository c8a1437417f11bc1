/*
 * Each test goes through withButton. It clears the AndroidViewModelFactory singleton, locates the
 * device, applies the given configuration properties and starts AppServer. It then loads the metro
 * and user contexts on a worker thread and adds SafeRideButtonFragment for a navigable id to a
 * bare Host activity. settle and waitFor advance the main looper so that loads and requests can
 * finish. The three cases are: a SUBSCRIPTION value keeps the button hidden; ON with nav-1 shares
 * a link through a chooser; ON with nav-2 starts nothing.
 */
package com.cytadex.app.actions.saferide

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppActivity
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.actions.notifications.waitFor
import com.cytadex.payment.configure
import com.sanjuan.redtulum.R
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The safe ride button shows only while the configuration makes the feature available; its click asks the server for
 * the link of the live itinerary and shares it.
 */
@RunWith(AndroidJUnit4::class)
class SafeRideButtonFragmentTest {

    /**
     * An empty subclass gives the fragment a CytadexAppActivity as its host.
     */
    class Host : CytadexAppActivity()

    /** Lets the loads and the request of the last second reach the main looper. */
    private fun settle() {
        /**
         * Twenty rounds of a 50 ms sleep plus 100 ms of looper time come to about 1 s real and 2 s
         * of looper time.
         */
        for (i in 0 until 20) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /** Starts the stub server and a host showing the button of [navigableId] under [properties], and hands both on. */
    private fun withButton(properties: Map<String, String>, navigableId: String, check: (Host, SafeRideButtonFragment) -> Unit) {
        // The static factory instance could still hold an earlier application, and nulling it
        // makes the next lookup build one for this application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        // The properties are applied before the contexts below are loaded.
        configure(properties)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The metro context loads before the user context on one worker thread, and get()
            // blocks until both are done or rethrows the failure.
            Executors.newSingleThreadExecutor().submit(Runnable {
                app.appDataManager.getPart<Any>("METRO_CONTEXT")
                app.appDataManager.getPart<Any>("USER_CONTEXT")
            }).get()
            val host = Robolectric.buildActivity(Host::class.java).setup().get()
            val fragment = SafeRideButtonFragment.getFragment(navigableId, "test")
            // commitNow attaches the fragment synchronously, so its view exists once this returns.
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            check(host, fragment)
        }
    }

    @Test
    fun withoutTheSafeRidePackageTheButtonStaysHidden() {
        // The button could be GONE from the start, so a fixed settle gives a late show time to
        // happen instead of waiting for GONE.
        withButton(mapOf("IS_SAFE_RIDE_FEATURE_SUPPORTED" to "SUBSCRIPTION"), "nav-1") { _, fragment ->
            settle()
            assertEquals(View.GONE, fragment.requireView().visibility)
        }
    }

    @Test
    fun theButtonSharesTheLinkOfTheLiveItinerary() {
        withButton(mapOf("IS_SAFE_RIDE_FEATURE_SUPPORTED" to "ON"), "nav-1") { host, fragment ->
            waitFor { fragment.requireView().visibility == View.VISIBLE }
            fragment.requireView().requireViewById<View>(R.id.safe_ride_fab).performClick()
            var chooser: Intent? = null
            // nextStartedActivity removes what it returns, so the lambda keeps the intent in
            // chooser and retries until one appears.
            waitFor { chooser = shadowOf(host).nextStartedActivity; chooser != null }
            assertEquals(Intent.ACTION_CHOOSER, chooser!!.action)
            // The chooser wraps the actual share intent as its EXTRA_INTENT.
            val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(Intent.ACTION_SEND, share.action)
            // The shared link ends with the navigable id the fragment was made for.
            assertEquals("https://share.example/live/nav-1", share.getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun aNavigationTheServerDoesNotKnowSharesNothing() {
        withButton(mapOf("IS_SAFE_RIDE_FEATURE_SUPPORTED" to "ON"), "nav-2") { host, fragment ->
            waitFor { fragment.requireView().visibility == View.VISIBLE }
            fragment.requireView().requireViewById<View>(R.id.safe_ride_fab).performClick()
            // With no waitFor condition to watch, settle gives the failing request time to finish
            // before the test checks that nothing was started.
            settle()
            assertNull(shadowOf(host).nextStartedActivity)
        }
    }
}
