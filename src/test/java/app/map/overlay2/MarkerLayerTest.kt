/*
 * Builds a map fragment's layer delegate without attaching the fragment and adds two marker items
 * to its marker layer. It then makes the map ready through MapReadyInitializer. Marker calls are
 * recorded by a MapApiRecorder whose camera sees 32..33 N by 34..35 E. No marker is drawn before
 * the map is ready, and afterwards only the item inside the visible region becomes a marker.
 */
package app.map.overlay2

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.test.core.app.ApplicationProvider
import app.image.decoder.AnchoredBitmap
import app.map.MapApiRecorder
import app.map.overlay.ItemStyle
import app.map.overlay.MarkerItem
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.core.model.image.ResourceImage
import com.cytadex.map.MapFragment
import com.cytadex.map.MarkerZoomStyle
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkerLayerTest {

    /** The camera shows the box 32..33 N, 34..35 E. */
    private val mapApi = MapApiRecorder(CameraPosition(LatLng(32.5, 34.5), 14f, 0f, 0f), LatLngBounds(LatLng(32.0, 34.0), LatLng(33.0, 35.0)))
    /**
     * All proxies made from mapApi share this one call log.
     */
    private val calls = mapApi.calls

    @Test
    fun markersWaitForTheMapAndAreDrawnInTheRegionWithTheirRotationAndStyle() {
        // The bitmap descriptor factory gets its proxy before any item is added.
        BitmapDescriptorFactory.zza(mapApi.of(zzk::class.java))
        val fragment = MapFragment()
        val delegate = fragment.layers
        // The fragment is never attached, so the delegate's context is set by hand.
        delegate.context = ApplicationProvider.getApplicationContext()
        // The anchor at x 0.5 and y 1 is the bitmap's bottom centre, which becomes the marker's
        // anchorV of 1.
        val icon = AnchoredBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), PointF(0.5f, 1f))
        // The value 128 comes out as marker alpha 128/255, about 0.502. FLAT makes the marker
        // flat, and the range 100..2201 covers zoom 14.
        val style = ItemStyle(MarkerZoomStyle(ResourceImage(1), icon, 128, MarkerZoomStyle.FLAT), 100, 2201, null)
        val inside = LatLonE6(32_500_000, 34_500_000)
        delegate.getMarkerLayer().addItem(MarkerItem("stop", inside, style, 45f))
        // Latitude 40 lies outside the camera's 32..33 N, so this item must not be drawn.
        delegate.getMarkerLayer().addItem(MarkerItem("far", LatLonE6(40_000_000, 34_500_000), style, 0f))
        // No marker is drawn while there is no map, even though both items are held.
        assertTrue(calls.none { it.first == "addMarker" })

        MapReadyInitializer(delegate).onMapReady(GoogleMap(mapApi.of(IGoogleMapDelegate::class.java)))

        // Only the marker in the camera's region is drawn, as its item and style say.
        val options = calls.filter { it.first == "addMarker" }.map { it.second[0] as MarkerOptions }.single()
        assertEquals(inside.toLatLng(), options.position)
        // The item's 45° rotation is passed through unchanged.
        assertEquals(45f, options.rotation)
        assertEquals(128 / 255f, options.alpha)
        assertTrue(options.isFlat)
        assertEquals(1f, options.anchorV)
        assertTrue(fragment.isMapReady())
    }
}
