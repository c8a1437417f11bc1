/*
 * Robolectric tests of TodPickupMapController drawing on a MapFragment whose Google map calls go
 * to a MapApiRecorder. The recorder logs each call by name together with its arguments. Each test
 * adds the fragment to a bare activity, gives its layers a context and signals map ready with a
 * GoogleMap built on the recorder. Routes and marker images finish off the main thread, so the
 * tests poll the main looper. They then check the recorded markers and polylines and the camera
 * bounds and padding the fragment is given.
 */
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
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.map.MapFragment
import com.cytadex.map.MarkerZoomStyle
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
import com.sanjuan.redtulum.R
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
    /**
     * Pairs of call name and arguments, in call order. The list is cleared partway through a test
     * so that only later calls are checked.
     */
    private val calls = mapApi.calls

    /** The map fragment without the Google map view, whose map the test hands in. */
    class BareMapFragment : MapFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
    }

    @Test
    fun aPickupAwayFromTheOriginIsDrawnWithTheOriginAndTheWalkBetweenAndTheNextStateReplacesThem() {
        // Both factories are set before map ready, before any marker or camera update is made.
        BitmapDescriptorFactory.zza(mapApi.of(zzk::class.java))
        CameraUpdateFactory.zza(mapApi.of(ICameraUpdateFactoryDelegate::class.java))
        val fragment = BareMapFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(fragment, "map").commitNow()
        fragment.layers.context = fragment.requireContext()
        // This test signals map ready through MapReadyInitializer on the fragment's layers. The
        // other two call the fragment's onMapReady directly.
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

        // Pickup first, then origin, in the order the calls were made.
        val markers = calls.filter { it.first == "addMarker" }.map { (it.second[0] as MarkerOptions).position }
        assertEquals(listOf(pickup.location.toLatLng(), origin.location.toLatLng()), markers)
        // single() fails unless exactly one route was drawn.
        val route = calls.filter { it.first == "addPolyline" }.map { (it.second[0] as PolylineOptions).points }.single()
        assertEquals(listOf(pickup.location.toLatLng(), origin.location.toLatLng()), route)
        // Once the markers' images load, the camera frames both ends 16 dp beyond what the 24 px images reach.
        repeat(200) { if (fragment.cameraBounds == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }
        assertEquals(LatLngBounds(origin.location.toLatLng(), pickup.location.toLatLng()), fragment.cameraBounds)
        assertEquals(16 + 24, fragment.cameraPadding)

        // Without a pickup the two markers go, and the origin alone is marked.
        calls.clear()
        controller.updatePickupState(TodBookingPickupLocationState(FailureReason.NONE, null, origin))
        // The fragment's marker map now holds the origin alone.
        assertEquals(listOf(origin.location), fragment.markers.values.map { it.location })
        assertEquals(listOf(origin.location.toLatLng()), calls.filter { it.first == "addMarker" }.map { (it.second[0] as MarkerOptions).position })
    }

    @Test
    fun theRouteZoomFramesBothEndsBeyondWhatTheirMarkersImagesReach() {
        BitmapDescriptorFactory.zza(mapApi.of(zzk::class.java))
        CameraUpdateFactory.zza(mapApi.of(ICameraUpdateFactoryDelegate::class.java))
        val fragment = BareMapFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(fragment, "map").commitNow()
        fragment.layers.context = fragment.requireContext()
        fragment.onMapReady(GoogleMap(mapApi.of(IGoogleMapDelegate::class.java)))
        val controller = TodPickupMapController(fragment)
        val from = LocationDescriptor.fromLatLon(LatLonE6(18_466_000, -66_105_000))
        val to = LocationDescriptor.fromLatLon(LatLonE6(18_506_000, -66_105_000))
        // The order summary's markers, as TodOrderSummaryObserver adds them.
        val fromStyle = controller.addLocationMarker(from, R.drawable.img_tod_map_trip_start_24, true)
        val toStyle = controller.addLocationMarker(to, R.drawable.img_tod_map_trip_end_24, true)

        // run() is called on the test thread. The bounds appear only after both images resolve,
        // hence the wait below.
        RouteZoomRunnable(controller, from.location, to.location, fromStyle, toStyle).run()
        repeat(200) { if (fragment.cameraBounds == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        assertEquals(LatLngBounds(from.location.toLatLng(), to.location.toLatLng()), fragment.cameraBounds)
        // 16 dp beyond the 24 px images, which hang from their bottom centres.
        assertEquals(16 + 24, fragment.cameraPadding)
    }

    @Test
    fun markerImagesThatDoNotLoadLeaveTheRouteFramedByTheMarginAlone() {
        // The bitmap factory is not set here, and both images fail to load.
        CameraUpdateFactory.zza(mapApi.of(ICameraUpdateFactoryDelegate::class.java))
        val fragment = BareMapFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(fragment, "map").commitNow()
        fragment.layers.context = fragment.requireContext()
        fragment.onMapReady(GoogleMap(mapApi.of(IGoogleMapDelegate::class.java)))
        val from = LatLonE6(18_466_000, -66_105_000)
        val to = LatLonE6(18_506_000, -66_105_000)
        // A string is no image: both loads fail, and the resolver still hands on, with nothing resolved.
        val noImage = MarkerZoomStyle(ResourceImage(R.string.time_picker_leave_now))

        RouteZoomRunnable(TodPickupMapController(fragment), from, to, noImage, noImage).run()
        repeat(100) { if (fragment.cameraBounds == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() } }

        assertEquals(LatLngBounds(from.toLatLng(), to.toLatLng()), fragment.cameraBounds)
        // Nothing is resolved, so the padding is the 16 dp margin with no image height added.
        assertEquals(16, fragment.cameraPadding)
    }
}
