/*
 * Sends the receiver's publish broadcast with different extras and inspects the shadow
 * NotificationManager. It reads the posted notification's title, the intent saved in its content
 * PendingIntent, and the targetIntent nested in that intent. For a trip it then builds
 * ResumeTripActivity from that click intent and uses an instrumentation monitor to see which
 * activity it starts. The publish and posted helpers fix the action, the alarm id and the
 * notification id, so each test varies only the extras.
 */
package com.cytadex.app.resumetrip

import android.app.Instrumentation
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.home.HomeActivity
import com.cytadex.app.itinerary2.ItineraryActivity2
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.feature.tripplan.history.HistoryTripPlanActivity
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.WalkLeg
import com.cytadex.transit.LocationDescriptor
import com.cytadex.tripplanner.TripPlannerIntermediateLocationType.EXPLICIT
import com.cytadex.util.time.Time
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The resume-trip alarm's broadcast posts the notification of a trip; its tap opens the trip over the
 * home screen. Disabled notifications, or an alarm with no trip, post nothing.
 */
@RunWith(AndroidJUnit4::class)
class ResumeTripBroadcastReceiverTest {

    private val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
    /**
     * Shadow of the app's notification manager. Its setNotificationsEnabled and getNotification
     * drive and read the receiver's output.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @Test
    fun aStartedTripIsPostedAndItsTapOpensItOverHome() {
        val now = System.currentTimeMillis()
        val home = LocationDescriptor.fromLatLon(LatLonE6(32_070_000, 34_780_000))
        val market = LocationDescriptor.fromLatLon(LatLonE6(32_080_000, 34_780_000))
        // One walk leg runs from 300 000 ms before now to 300 000 ms after, so the trip is in
        // progress when it is published. The title asserted below is the started one.
        val itinerary = Itinerary("i1", listOf(WalkLeg(Time(now - 300_000, false), Time(now + 300_000, false), home, market, emptyList(), EXPLICIT)))
        publish(Intent().putExtra("itinerary", itinerary).putExtra("destination", "Market"))

        val notification = posted()!!
        assertEquals(app.getString(R.string.resume_started_push_ios, "Market"), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // The intent saved in the content PendingIntent is what a tap sends. The screen to open
        // travels inside it as targetIntent.
        val click = shadowOf(notification.contentIntent).savedIntent
        val target = click.getParcelableExtra("targetIntent", Intent::class.java)!!
        assertEquals(ItineraryActivity2::class.java.name, target.component!!.className)
        // The target carries an itinerary equal to the one given to the broadcast, under the same
        // key.
        assertEquals(itinerary, target.getParcelableExtra("itinerary", Itinerary::class.java))
        // The task stack starts through the activity manager, which Robolectric does not record: a monitor
        // sees its root, the home screen beneath the target.
        val homeMonitor = Instrumentation.ActivityMonitor(HomeActivity::class.java.name, null, true)
        InstrumentationRegistry.getInstrumentation().addMonitor(homeMonitor)
        // Only create() runs, so the stack must be started and the activity finished within
        // onCreate.
        val activity = Robolectric.buildActivity(ResumeTripActivity::class.java, click).create().get()
        assertEquals(1, homeMonitor.hits)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRecentTripOpensItsHistoryAndNothingIsPostedWithoutTripOrPermission() {
        // Neither an itinerary nor a historyItemId is given, so nothing is posted.
        publish(Intent())
        assertNull(posted())

        // With notifications disabled, even a valid history item posts nothing. The flag is turned
        // back on before the next publish.
        notifications.setNotificationsEnabled(false)
        publish(Intent().putExtra("historyItemId", "h1"))
        assertNull(posted())

        notifications.setNotificationsEnabled(true)
        publish(Intent().putExtra("historyItemId", "h1"))
        val notification = posted()!!
        // A history trip gets the suggested title with an empty argument, because no destination
        // extra is sent.
        assertEquals(app.getString(R.string.resume_suggested_push_ios, ""), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        val target = shadowOf(notification.contentIntent).savedIntent.getParcelableExtra("targetIntent", Intent::class.java)!!
        assertEquals(HistoryTripPlanActivity::class.java.name, target.component!!.className)
        assertEquals("h1", target.getStringExtra("historyTripPlanId"))
    }

    /** Sends the alarm's broadcast to the receiver that the manifest declares. */
    private fun publish(extras: Intent) {
        // Intent(extras) copies the caller's extras. The explicit receiver class, the publish
        // action and a fixed alarmId of a1 are then added.
        app.sendBroadcast(Intent(extras).setClass(app, ResumeTripBroadcastReceiver::class.java)
            .setAction("com.cytadex.resumetrip.action.publish_notification").putExtra("alarmId", "a1"))
        // The broadcast is delivered on the main looper, so idling it runs onReceive before
        // posted() is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Looks up the fixed resume-trip notification id. A null result means nothing was posted under
     * it.
     */
    private fun posted(): Notification? = notifications.getNotification(R.id.resume_trip_notification)
}
