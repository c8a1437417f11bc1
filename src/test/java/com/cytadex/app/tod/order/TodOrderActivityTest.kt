package com.cytadex.app.tod.order

import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.TestDevice
import com.cytadex.app.tod.order.extras.TodOrderExtrasSelectionDialogFragment
import com.cytadex.design.view.NumericStepperView
import com.cytadex.design.view.list.ListItemView
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.payment.idleUntil
import com.cytadex.transit.LocationDescriptor
import com.sanjuan.redtulum.R
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.AppServer

@RunWith(AndroidJUnit4::class)
class TodOrderActivityTest {

    @After
    fun runFramesAgainForLaterTests() = ShadowChoreographer.setPaused(false)

    /**
     * Opens the order screen for a ride picked up at the provider's stand and dropped 0.04 degrees north (4.45 km at its
     * 30 km/h: 9 minutes, 5 started km), and waits until the server's offer is shown.
     */
    private fun openOrderScreen(app: CytadexAppApplication): TodOrderActivity {
        val pickup = TodLocation(null, LocationDescriptor.fromLatLon(LatLonE6(18_466_000, -66_105_000)))
        val dropOff = LocationDescriptor.fromLatLon(LatLonE6(18_506_000, -66_105_000))
        val info = TodOrderActivity.TodOrderInfo(pickup, dropOff, null, null, "21", null, null)
        val activity = Robolectric.buildActivity(TodOrderActivity::class.java,
            TodOrderActivity.createStartIntent(app, info, false)).setup().get()
        idleUntil { activity.currentOrder != null }
        return activity
    }

    @Test
    fun theOrderScreenListsTheRideTheServerOffersUntilTheOrderExpires() {
        // Frames come only as the clock moves, so the order's expiry waits for it; else each idle would run frames on and on.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            val activity = openOrderScreen(app)
            val rides = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout).let {
                it.getChildAt(it.childCount - 1) as TextView
            }
            val ride = checkNotNull(activity.currentOrder) { "no order: \"${rides.text}\"" }.first.assignments.single()
            assertEquals(9 * 60_000L, ride.dropOffTime - ride.pickupTime)
            assertTrue(rides.text.toString(), rides.text.endsWith("10.50 USD"))

            // The fare holds the order for five minutes: frames run on, moving the clock, until the order expires.
            ShadowChoreographer.setPaused(false)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))
            assertNull(activity.currentOrder)
            assertEquals("", rides.text.toString())
        }
    }

    @Test
    fun anOrderThatTheServerDoesNotAnswerShowsTheReadError() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        val pickup = TodLocation(null, LocationDescriptor.fromLatLon(LatLonE6(18_466_000, -66_105_000)))
        val info = TodOrderActivity.TodOrderInfo(pickup, LocationDescriptor.fromLatLon(LatLonE6(18_506_000, -66_105_000)), null, null, "21", null, null)
        // No server listens.
        assertTheOrderShowsTheReadError(app, info)
    }

    /** Opens the order screen for [info] and checks that it shows the read error and keeps no order. */
    private fun assertTheOrderShowsTheReadError(app: CytadexAppApplication, info: TodOrderActivity.TodOrderInfo) {
        val activity = Robolectric.buildActivity(TodOrderActivity::class.java, TodOrderActivity.createStartIntent(app, info, false)).setup().get()
        val rides = (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout).let {
            it.getChildAt(it.childCount - 1) as TextView
        }
        val error = app.getString(R.string.response_read_error_message)
        idleUntil { rides.text.toString() == error }
        assertEquals(error, rides.text.toString())
        assertNull(activity.currentOrder)
    }

    @Test
    fun anOrderPickedUpOutsideTheProvidersZoneIsRefused() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // 0.3 degrees south of the stand, outside the provider's one zone: the server offers no ride, and the order's
            // reader refuses an order without rides.
            val pickup = TodLocation(null, LocationDescriptor.fromLatLon(LatLonE6(18_166_000, -66_105_000)))
            val info = TodOrderActivity.TodOrderInfo(pickup, LocationDescriptor.fromLatLon(LatLonE6(18_466_000, -66_105_000)), null, null, "21", null, null)
            assertTheOrderShowsTheReadError(app, info)
        }
    }

    @Test
    fun theRideOptionsPickAnExtraThatTheOrderIsAskedForWith() {
        // The clock stands, so the orders do not expire meanwhile.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // The taxi providers are the metro's that the device is in, loaded as the app's start loads them.
            TestDevice.locateInMetro(app)
            Executors.newSingleThreadExecutor().submit(Callable { app.appDataManager.getPart<Any>("TAXI_PROVIDERS_MANAGER") }).get()
            val activity = openOrderScreen(app)
            val firstRequest = checkNotNull(activity.currentOrder).second
            val screen = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
            val rideOptions = (0 until screen.childCount).map { screen.getChildAt(it) }.filterIsInstance<Button>().single()

            // The provider's taxi configuration offers one extra, a child seat that an order may take two of; it comes once the
            // taxi providers are loaded.
            idleUntil { activity.extrasViewModel.taxiOrderExtras.value != null }
            assertEquals(listOf("Child seat" to 2), activity.extrasViewModel.taxiOrderExtras.value!!.map { it.title to it.maxQuantity })
            rideOptions.performClick()
            val fragments = activity.supportFragmentManager
            fragments.executePendingTransactions()
            val sheet = checkNotNull(fragments.findFragmentByTag("order_extra_selection_dialog")) {
                "no sheet: ${activity.canChangeRideOptions} ${fragments.fragments} ${fragments.isStateSaved}"
            } as TodOrderExtrasSelectionDialogFragment
            val rows = sheet.containerView
            assertEquals(2, rows.childCount)
            // The user's own seat is fixed; the child seat's stepper goes up to its two, not past.
            val mySeat = (rows.getChildAt(0) as ListItemView).accessoryView as NumericStepperView
            assertEquals(false to 1, mySeat.isEnabled to mySeat.value)
            val childSeat = (rows.getChildAt(1) as ListItemView).accessoryView as NumericStepperView
            repeat(3) { (childSeat.getChildAt(2) as Button).performClick() }
            assertEquals(2, childSeat.value)
            sheet.requireView().findViewById<Button>(R.id.save_button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()

            idleUntil { activity.currentOrder?.second !== firstRequest }
            val extras = checkNotNull(activity.currentOrder).second.requestBody.selectedExtras
            assertEquals(listOf("seat" to "2"), extras.map { it.extraId to it.optionId })
        }
    }
}
