/*
 * Opens the on-demand ride screen for ride 7001 against the stub server and taps the ride
 * fragment's cancel button. It checks the cancellation dialog's discard button and its reasons
 * list. Picking the second reason cancels the ride: the status view shows the cancelled message,
 * and a direct cancel-fee request for that ride then fails with ServerException.
 */
package com.cytadex.app.tod

import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cancellation.CancelOrderDialogFragment
import cancellation.GetCancelFeeRequest
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.tod.cancellation.TodRideId
import com.cytadex.commons.request.ServerException
import com.cytadex.payment.idleUntil
import com.cytadex.request.RequestContext
import com.sanjuan.redtulum.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import server.AppServer

@RunWith(AndroidJUnit4::class)
class TodRideActivityTest {

    @Test
    fun theRideScreensCancelButtonShowsTheProvidersReasonsAndThePickedOneCancelsTheRide() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val activity = Robolectric.buildActivity(TodRideActivity::class.java,
                TodRideActivity.createStartIntent(app, "7001")).setup().get()
            // The ride fragment and its view appear after setup returns, so the test polls until
            // the container holds a fragment with a view.
            idleUntil { activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view != null }
            val ride = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as TodRideFragment

            ride.cancelButton.performClick()
            // The dialog is a child fragment of the ride fragment, found by its tag. Waiting for
            // its view ensures that the reasons list exists.
            idleUntil { ride.childFragmentManager.findFragmentByTag("cancel_ride_order_dialog_fragment_tag")?.view != null }
            val dialog = ride.childFragmentManager.findFragmentByTag("cancel_ride_order_dialog_fragment_tag") as CancelOrderDialogFragment
            val reasons = dialog.requireView().requireViewById<RecyclerView>(R.id.recycler_view)
            // Laying out the list creates its view holders. Position 1 is the second reason.
            reasons.measure(0, 0)
            reasons.layout(0, 0, 1000, 1000)
            assertEquals("Keep my ride", dialog.requireView().requireViewById<Button>(R.id.discard_button).text.toString())
            val picked = reasons.findViewHolderForAdapterPosition(1)!!.itemView as Button
            assertEquals("The wait is too long", picked.text.toString())

            picked.performClick()
            // The status text is filled in once the cancel request has been answered.
            idleUntil { ride.statusView.text.isNotEmpty() }
            assertEquals(app.getString(R.string.tod_passenger_ride_status_cancelled_message), ride.statusView.text.toString())
            // The server no longer holds the ride as booked.
            assertThrows(ServerException::class.java) { GetCancelFeeRequest(RequestContext(app, null, null), TodRideId(7001)).execute() }
        }
    }
}
