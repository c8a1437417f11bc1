package com.cytadex.app.actions.notifications

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.viewpager.widget.ViewPager
import app.clicks3.LineStopsAdapter
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.linedetail.openLine312
import com.cytadex.app.linedetail.serveTheMetro
import com.cytadex.app.linedetail.ui.LineDetailActivity
import com.cytadex.network.model.ServerId
import com.cytadex.transit.TransitLine
import com.sanjuan.redtulum.R
import java.time.Duration
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds. */
internal fun waitFor(condition: () -> Boolean) {
    for (i in 0 until 200) {
        if (condition()) return
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
    assertTrue(condition())
}

/**
 * Opens line 312 with the stub server's data and the configuration's [properties], runs [prepare] once the metro and user
 * are loaded, selects the Condado stop and hands [use] its shown trip notification button; no notification runs before or after.
 */
internal fun onTheSelectedStopsButton(
    properties: Map<String, String>,
    prepare: (CytadexAppApplication) -> Unit = {},
    use: (LineDetailActivity, RecyclerView, Button) -> Unit,
) {
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
    TripNotificationManager.setTripNotification(app, null)
    serveTheMetro(app, properties).use {
        Executors.newSingleThreadExecutor().submit { app.appDataManager.getPart<Any>("USER_CONTEXT") }.get()
        prepare(app)
        try {
            // Condado is stop 103, Santurce 102.
            val activity = openLine312(app)
            val pager = activity.findViewById<ViewPager>(R.id.line_detail_pager)
            waitFor { pager.childCount > 0 && (pager.getChildAt(0) as ViewGroup).childCount == 4 }
            val stops = pager.getChildAt(0) as RecyclerView
            stops.getChildAt(1).performClick()
            // The selected row is bound anew; its button shows once the feature is found available.
            waitFor { stops.getChildAt(1).findViewById<View>(R.id.trip_notifications_button)?.visibility == View.VISIBLE }
            use(activity, stops, stops.getChildAt(1).requireViewById(R.id.trip_notifications_button))
        } finally {
            TripNotificationManager.setTripNotification(app, null)
        }
    }
}

/**
 * The trip notification button of the line screen's selected stop subscribes the line there on the server and stores
 * the notification; a trip of several lines lets the user pick one first, and replacing the running notification asks.
 */
@RunWith(AndroidJUnit4::class)
class TripNotificationSubscribeTest {

    @Test
    fun theSelectedStopsButtonSubscribesAndAPickedLineReplacesItOnConsent() {
        onTheSelectedStopsButton(mapOf("TRIP_NOTIFICATIONS_FEATURE_FLAG" to "ON")) { activity, stops, button ->
            val app = activity.application
            button.performClick()
            waitFor { TripNotificationManager.getTripNotification(app) != null }
            val first = TripNotificationManager.getTripNotification(app)!!
            assertEquals(ServerId(103), first.stopId)
            assertEquals(ServerId(312), first.lineId)
            assertTrue(first.activationTime < first.expirationTime)

            // A wait for either line at Santurce: the chooser lists both, and the pick replaces the running one.
            val adapter = stops.adapter as LineStopsAdapter
            val helper = TripNotificationsEntryPointHelper(activity, TripNotificationSnapshotFactory {
                TripNotificationData(adapter.stops[2], listOf(TransitLine(ServerId(311)), adapter.line))
            }, "test")
            helper.startTripNotification(button, ProgressBar(activity))
            val fragments = activity.supportFragmentManager
            waitFor { fragments.findFragmentByTag("trip_notification_line_102_311_312")?.view != null }
            val chooser = fragments.findFragmentByTag("trip_notification_line_102_311_312")!!
            val lines = chooser.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
            waitFor { lines.adapter is TripNotificationsChooserFragment.TransitLineAdapter && lines.childCount == 2 }
            lines.getChildAt(0).performClick()
            waitFor { fragments.findFragmentByTag("trip_notification_replace_102")?.view != null }
            fragments.findFragmentByTag("trip_notification_replace_102")!!.requireView()
                .requireViewById<Button>(R.id.positive_button).performClick()
            waitFor { TripNotificationManager.getTripNotification(app)?.stopId == ServerId(102) }
            assertEquals(ServerId(311), TripNotificationManager.getTripNotification(app)!!.lineId)
        }
    }
}
