package com.cytadex.app.home.dashboard.suggestions.notifications

import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.actions.notifications.TripNotification
import com.cytadex.app.actions.notifications.TripNotificationManager
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.home.dashboard.suggestions.SuggestionCardsBuffer
import com.cytadex.app.stopdetail.StopDetailActivity
import com.cytadex.design.view.list.ListItemView
import com.cytadex.network.model.ServerId
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.AppServer

/**
 * The stored trip notification becomes the dashboard's notification card, which names its stop and
 * opens it; an expired notification gives no card.
 */
@RunWith(AndroidJUnit4::class)
class TripNotificationSuggestionCardTest {

    @Test
    fun theStoredNotificationBecomesTheCard() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        TestDevice.locateInMetro(app)
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // get() blocks the test thread until both parts have loaded, so the provider below
            // runs against a loaded configuration and account.
            Executors.newSingleThreadExecutor().let { executor ->
                executor.submit<Any> {
                    app.appDataManager.getPart<Any>("CONFIGURATION")
                    app.appDataManager.getPart<Any>("USER_ACCOUNT")
                }.get().also { executor.shutdown() }
            }
            // One timestamp anchors both windows: the live one runs from 60 s before it to one
            // hour after it, and the expired one ended 60 s before it.
            val now = System.currentTimeMillis()
            try {
                // Line 311 (T5 to Miramar) at Santurce, active for the next hour.
                TripNotificationManager.setTripNotification(app, TripNotification(ServerId(102), ServerId(311), now - 60_000, now + 3_600_000))
                val card = runBlocking { TripNotificationsSuggestionCardProvider().load(app, SuggestionCardsBuffer()) }
                assertEquals("suggestion_trip_notifications", card.key)
                // single() fails unless the provider gave exactly one suggestion.
                val fragment = card.suggestions.single().createFragment(0) as TripNotificationSuggestionFragment

                // The library's view model factory keeps the application of the test that first asked for it.
                ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
                val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
                // commitNow attaches the fragment at once, so its view exists for the loop below.
                activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
                val end = System.currentTimeMillis() + 30000
                // The stop row's title fills in later. The loop idles the main looper every 10 ms
                // for up to 30 seconds, and on timeout the name check below fails.
                while (fragment.view?.findViewById<ListItemView>(R.id.stop_view)?.title.isNullOrEmpty() && System.currentTimeMillis() < end) {
                    shadowOf(android.os.Looper.getMainLooper()).idle()
                    Thread.sleep(10)
                }
                val view = fragment.requireView()
                assertEquals(app.getString(R.string.live_arrival_update_smart_card_title), view.findViewById<TextView>(R.id.header)!!.text.toString())
                val stopView = view.findViewById<ListItemView>(R.id.stop_view)!!
                assertEquals("Santurce", stopView.title.toString())

                stopView.performClick()
                // Robolectric records the intent of the tap instead of launching the screen.
                val started: Intent = shadowOf(activity).nextStartedActivity
                assertEquals(StopDetailActivity::class.java.name, started.component!!.className)
                assertEquals(ServerId(102), started.getParcelableExtra<ServerId>("stopId"))

                // Once expired, the notification gives no card.
                TripNotificationManager.setTripNotification(app, TripNotification(ServerId(102), ServerId(311), now - 7_200_000, now - 60_000))
                val expired = runBlocking { TripNotificationsSuggestionCardProvider().load(app, SuggestionCardsBuffer()) }
                assertTrue(expired.suggestions.isEmpty())
            } finally {
                // Clearing with null in finally keeps the stored notification from reaching other
                // tests, even when an assertion fails.
                TripNotificationManager.setTripNotification(app, null)
            }
        }
    }
}
