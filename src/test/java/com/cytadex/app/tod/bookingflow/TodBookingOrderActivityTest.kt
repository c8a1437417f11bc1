package com.cytadex.app.tod.bookingflow

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.map.MapApiRecorder
import app.map.overlay2.MapReadyInitializer
import app.observers.ConfirmDialog
import app.observers.TodConfirmationStepFragment
import app.observers.TodDropOffStepFragment
import com.cytadex.app.CytadexAppApplication
import com.cytadex.app.tod.order.TodOrderActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.map.MapFragment
import com.cytadex.payment.idleUntil
import com.cytadex.search.SearchLocationActivity
import com.cytadex.transit.LocationDescriptor
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.sanjuan.redtulum.R
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import server.AppServer

@RunWith(AndroidJUnit4::class)
class TodBookingOrderActivityTest {

    @After
    fun runFramesAgainForLaterTests() = ShadowChoreographer.setPaused(false)

    /**
     * An external coordinate location with only a title and a point on longitude -66.105. All
     * places share that longitude, so any two of them differ only north to south.
     */
    private fun place(title: String, latitudeE6: Int) = LocationDescriptor(LocationDescriptor.LocationType.COORDINATE,
        LocationDescriptor.SourceType.EXTERNAL, null, null, title, null, LatLonE6(latitudeE6, -66_105_000), null, null, null)

    /** Picks [picked] in the location search that [field] opens. */
    private fun pick(activity: Activity, field: TextView, picked: LocationDescriptor) {
        // The click starts the search for a result. The shadow hands back that request, and
        // receiveResult answers it as if the user had picked the given place.
        field.performClick()
        val search = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SearchLocationActivity::class.java.name, search.intent.component!!.className)
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, Intent().putExtra(SearchLocationActivity.EXTRA_RESULT, picked))
        // The result is handled through the main looper, so the looper is idled before the caller
        // reads the field.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private inline fun <reified T : Fragment> step(activity: TodBookingOrderActivity, tag: String): T {
        // A click can leave the next step's transaction pending. Running it first lets the lookup
        // by tag find the current step, and the cast fails if that step is of another type.
        activity.supportFragmentManager.executePendingTransactions()
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun theStepsPickThePickupAndTheDropOffAndTheOrderScreenGetsTheServersRideForThem() {
        // The clock stands, so the order does not expire meanwhile.
        ShadowChoreographer.setPaused(true)
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        AppServer.start(app.getString(R.string.server_host), File("stubs/server/data")).use {
            // Provider 1653 names the step tags, and taxi provider 21 is the one whose ride the
            // server returns.
            val intent = Intent(app, TodBookingOrderActivity::class.java).putExtra("providerId", "1653").putExtra("taxiProviderId", "21")
            val activity = Robolectric.buildActivity(TodBookingOrderActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            // The map becomes ready as the map view would make it, on a map that records its calls; its camera shows San Juan.
            val mapApi = MapApiRecorder(CameraPosition(LatLng(18.466, -66.105), 16f, 0f, 0f), LatLngBounds(LatLng(18.4, -66.2), LatLng(18.5, -66.0)))
            // Both static factories get their delegates from the same recorder before any marker
            // image or camera update is made.
            BitmapDescriptorFactory.zza(mapApi.of(zzk::class.java))
            CameraUpdateFactory.zza(mapApi.of(ICameraUpdateFactoryDelegate::class.java))
            val map = activity.supportFragmentManager.findFragmentById(R.id.map_fragment) as MapFragment
            MapReadyInitializer(map.layers).onMapReady(GoogleMap(mapApi.of(IGoogleMapDelegate::class.java)))

            // The pickup step: the origin picked is its own pickup, and its button puts it into the order.
            val pickupStep = step<ConfirmDialog>(activity, "origin_step_1653")
            // Confirm stays disabled until an origin has been picked.
            assertFalse(pickupStep.confirmButton.isEnabled)
            pick(activity, pickupStep.originView, place("Stand", 18_466_000))
            assertEquals("Stand", pickupStep.originView.text.toString())
            pickupStep.confirmButton.performClick()

            // The drop-off step, 0.04 degrees north: 4.45 km.
            val dropOffStep = step<TodDropOffStepFragment>(activity, "drop_off_step_1653")
            assertFalse(dropOffStep.dropOffButton.isEnabled)
            pick(activity, dropOffStep.destinationView, place("North", 18_506_000))
            // The map moves there.
            assertTrue(mapApi.calls.any { it.first == "newLatLngZoom" && it.second[0] == LatLng(18.506, -66.105) })
            dropOffStep.dropOffButton.performClick()

            // The confirmation sums the order up and opens the order screen with it.
            val confirmation = step<TodConfirmationStepFragment>(activity, "confirmation_step_1653")
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("Stand", confirmation.originView.text.toString())
            assertEquals("North", confirmation.destinationView.text.toString())
            // No time was picked, so the confirmation shows the leave-now label.
            assertEquals(app.getString(R.string.time_picker_leave_now), confirmation.timeView.text.toString())
            // The map frames both ends, 16 dp beyond their markers' 24 px images.
            val bothEnds = LatLngBounds(LatLng(18.466, -66.105), LatLng(18.506, -66.105))
            // The zoom comes in a message that the layout's frame barrier holds back until a frame runs: frames run meanwhile.
            ShadowChoreographer.setPaused(false)
            // Up to 100 rounds, each of 20 ms of looper time plus 20 ms of real time, stopping as
            // soon as the bounds match. If they never match, the assertion below fails.
            repeat(100) { if (map.cameraBounds != bothEnds) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) } }
            ShadowChoreographer.setPaused(true)
            assertEquals(bothEnds, map.cameraBounds)
            // 16 + 24 = 40.
            assertEquals(16 + 24, map.cameraPadding)
            confirmation.requireView().findViewById<Button>(R.id.action)!!.performClick()
            // The shadow returns the intent that the confirmation's action started, so the order
            // screen can be built from it.
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(TodOrderActivity::class.java.name, started.component!!.className)

            // The order screen asks the server, whose provider 21 drives it from its stand at 30 km/h: 9 minutes.
            val order = Robolectric.buildActivity(TodOrderActivity::class.java, started).setup().get()
            // currentOrder is set once the server answers. Its first element holds the single
            // assignment.
            idleUntil { order.currentOrder != null }
            val ride = checkNotNull(order.currentOrder).first.assignments.single()
            // 9 × 60 000 = 540 000 ms between pickup and drop-off.
            assertEquals(9 * 60_000L, ride.dropOffTime - ride.pickupTime)
        }
    }

    @Test
    fun withoutItsTaxiProviderTheBookingCloses() {
        val app = ApplicationProvider.getApplicationContext<CytadexAppApplication>()
        // Only providerId is given, with no taxiProviderId extra.
        val intent = Intent(app, TodBookingOrderActivity::class.java).putExtra("providerId", "1653")
        val activity = Robolectric.buildActivity(TodBookingOrderActivity::class.java, intent).setup().get()
        // Idling lets the activity handle the missing extra before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        // No order information was published before the activity closed.
        assertEquals(null, activity.viewModel.orderInformation.value)
    }
}
