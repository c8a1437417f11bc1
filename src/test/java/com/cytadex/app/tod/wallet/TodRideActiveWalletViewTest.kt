/*
 * A Robolectric test of TodRideActiveWalletView. It passes an ACTIVE ride to setTodRide, then a
 * PASSENGER_NOT_SHOWN ride, and checks the title, subtitle and status row text. It also counts
 * local broadcasts carrying the ride status change action, which the first ride is expected to
 * send once.
 */
package com.cytadex.app.tod.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cytadex.app.tod.model.TodRide
import com.cytadex.app.tod.model.TodRideJourney
import com.cytadex.app.tod.model.TodRideStatus
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.design.view.list.ListItemView
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TodRideActiveWalletViewTest {

    private fun place(title: String) = LocationDescriptor.fromLatLon(LatLonE6(18.46, -66.1)).apply { this.title = title }

    private fun ride(id: String, status: TodRideStatus) = TodRide(
        id, "Ride $id", null, "Ride Co", status,
        TodRideJourney(place("Home"), place("Corner"), place("Plaza"), place("Office")),
        null, -1L, true, false
    )

    @Test
    fun anActiveRideIsTrackedAndShownWithItsStatus() {
        // A real FragmentActivity serves as the view's context. The app theme is set on it before
        // the view is inflated.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_App)
        val changes = mutableListOf<String?>()
        // The receiver is registered before the view exists, so a broadcast sent as soon as the
        // first ride is set is still counted.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                changes += intent.action
            }
        }, IntentFilter("com.cytadex.tod_rides_provider.action.ride_status_change"))
        val view = TodRideActiveWalletView(activity, null)
        val statusView = view.requireViewById<ListItemView>(R.id.list_item_view)

        view.setTodRide(ride("7", TodRideStatus.ACTIVE))
        // LocalBroadcastManager delivers through the main looper, so idling it runs the queued
        // broadcast and any work the view posted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ride 7", view.titleView.text.toString())
        // The subtitle shows the fourth journey place, "Office", not the pickup or the drop-off.
        assertEquals("Office", view.subtitleView.text.toString())
        assertEquals(activity.getString(R.string.tod_passenger_ride_status_active_message), statusView.title.toString())
        assertEquals(View.GONE, statusView.accessoryView.visibility)
        // The ride's status listener announced the tracked ride.
        assertEquals(1, changes.size)

        // A second ride with a different id and status changes the status row title. The broadcast
        // count is not checked after this call.
        view.setTodRide(ride("8", TodRideStatus.PASSENGER_NOT_SHOWN))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.tod_passenger_section_not_show_title), statusView.title.toString())
    }
}
