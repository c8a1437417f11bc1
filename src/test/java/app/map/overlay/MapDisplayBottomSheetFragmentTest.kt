/*
 * Shows the map-display bottom sheet on an empty test activity, with a place in its arguments. The
 * test checks the description text, then makes the sheet's inner map ready on MapApiRecorder
 * proxies. It reads the recorded framing and marker calls and finally closes the sheet. The
 * fragment's marker map is empty before onMapReady and holds exactly the place after it.
 */
package app.map.overlay

import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.map.MapApiRecorder
import com.cytadex.CytadexActivity
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.map.MapDisplayInfo
import com.cytadex.map.MapFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.sanjuan.redtulum.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class MapDisplayBottomSheetFragmentTest {

    /**
     * An empty subclass of the base activity, so the sheet has a real host to be shown on.
     */
    class Host : CytadexActivity()

    @Test
    fun theSheetShowsTheDescriptionAndPinsThePlaceOnItsMap() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val place = MapDisplayInfo(LatLonE6.fromDegrees(18.4655, -66.1057), "Old San Juan ferry pier")
        // As the purchase page's map request opens it: the place under "mapDisplayInfo".
        val sheet = MapDisplayBottomSheetFragment().apply {
            arguments = Bundle(1).apply { putParcelable("mapDisplayInfo", place) }
        }
        /**
         * showNow commits the fragment transaction at once, so the sheet's view and child map
         * fragment exist on the next line.
         */
        sheet.showNow(host.supportFragmentManager, "map_display_fragment")
        val view = sheet.requireView()
        assertEquals("Old San Juan ferry pier", view.findViewById<TextView>(R.id.description)!!.text.toString())

        val map = sheet.childFragmentManager.findFragmentById(R.id.map_fragment) as MapFragment
        /**
         * Nothing is pinned before the map is ready, although the place is already in the
         * arguments.
         */
        assertTrue(map.markers.isEmpty())
        val api = MapApiRecorder(CameraPosition(LatLng(18.4, -66.1), 14f, 0f, 0f), LatLngBounds(LatLng(18.0, -67.0), LatLng(19.0, -65.0)))
        /**
         * Only the camera factory gets a recorder proxy here, and the map itself is built on
         * another proxy from the same recorder.
         */
        CameraUpdateFactory.zza(api.of(ICameraUpdateFactoryDelegate::class.java))
        map.onMapReady(GoogleMap(api.of(IGoogleMapDelegate::class.java)))

        // Once the map is ready it is framed on the place, whose pin is then added.
        val framed = api.calls.single { it.first == "newLatLngBounds" }.second[0] as LatLngBounds
        /**
         * single() also requires exactly one framing call, whose bounds are centred on the place.
         */
        assertEquals(place.location.toLatLng(), framed.center)
        val pin = api.calls.single { it.first == "addMarker" }.second[0] as MarkerOptions
        assertEquals(place.location.toLatLng(), pin.position)
        /**
         * The marker map is keyed by the place's LatLonE6, not by the marker.
         */
        assertEquals(listOf(place.location), map.markers.keys.toList())

        view.findViewById<Button>(R.id.close_button)!!.performClick()
        /**
         * Dismissal commits its transaction asynchronously, so the looper must run before the
         * sheet reads as removed.
         */
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }
}
