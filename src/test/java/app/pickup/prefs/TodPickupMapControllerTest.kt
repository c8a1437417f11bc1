package app.pickup.prefs

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.map.MapApiRecorder
import app.map.overlay2.MapReadyInitializer
import com.cytadex.app.tod.bookingflow.model.FailureReason
import com.cytadex.app.tod.bookingflow.model.TodBookingPickupLocationState
import com.cytadex.app.tod.bookingflow.model.TodLocation
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.map.MapFragment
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
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TodPickupMapControllerTest {

    /** The camera shows San Juan. */
    private val mapApi = MapApiRecorder(CameraPosition(LatLng(18.466, -66.105), 16f, 0f, 0f), LatLngBounds(LatLng(18.4, -66.2), LatLng(18.5, -66.0)))
    private val calls = mapApi.calls

    /** The map fragment without the Google map view, whose map the test hands in. */
    class BareMapFragment : MapFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
    }

    @Test
    fun aPickupAwayFromTheOriginIsDrawnWithTheOriginAndTheWalkBetweenAndTheNextStateReplacesThem() {
        BitmapDescriptorFactory.zza(mapApi.of(zzk::class.java))
        CameraUpdateFactory.zza(mapApi.of(ICameraUpdateFactoryDelegate::class.java))
        val fragment = BareMapFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(fragment, "map").commitNow()
        fragment.layers.context = fragment.requireContext()
        MapReadyInitializer(fragment.layers).onMapReady(GoogleMap(mapApi.of(IGoogleMapDelegate::class.java)))
        val controller = TodPickupMapController(fragment)
        val origin = LocationDescriptor.fromLatLon(LatLonE6(18_466_000, -66_105_000))
        // 0.001 degrees north: about 111 m, more than the 15 m under which the pickup is the origin.
        val pickup = LocationDescriptor.fromLatLon(LatLonE6(18_467_000, -66_105_000))

        controller.updatePickupState(TodBookingPickupLocationState(FailureReason.NONE, TodLocation("snapshot", pickup), origin))
        // The route is worked out off the main thread and drawn on it.
        repeat(50) {
            if (calls.none { it.first == "addPolyline" }) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
                fragment.invalidateMap()
            }
        }

        val markers = calls.filter { it.first == "addMarker" }.map { (it.second[0] as MarkerOptions).position }
        assertEquals(listOf(pickup.location.toLatLng(), origin.location.toLatLng()), markers)
        val route = calls.filter { it.first == "addPolyline" }.map { (it.second[0] as PolylineOptions).points }.single()
        assertEquals(listOf(pickup.location.toLatLng(), origin.location.toLatLng()), route)

        // Without a pickup the two markers go, and the origin alone is marked.
        calls.clear()
        controller.updatePickupState(TodBookingPickupLocationState(FailureReason.NONE, null, origin))
        assertEquals(listOf(origin.location), fragment.markers.values.map { it.location })
        assertEquals(listOf(origin.location.toLatLng()), calls.filter { it.first == "addMarker" }.map { (it.second[0] as MarkerOptions).position })
    }
}
