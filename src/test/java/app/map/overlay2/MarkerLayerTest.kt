package app.map.overlay2

import android.graphics.Bitmap
import android.graphics.PointF
import androidx.test.core.app.ApplicationProvider
import app.image.decoder.AnchoredBitmap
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
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkerLayerTest {

    private val calls = ArrayList<Pair<String, List<Any?>>>()

    /** The map API's interfaces, recording each call; the camera shows the box 32..33 N, 34..35 E. */
    private fun <T> recorder(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        calls.add(method.name to (args?.toList() ?: emptyList()))
        when {
            method.name == "asBinder" -> null
            method.name == "equals" -> proxy === args!![0]
            method.name == "hashCode" -> System.identityHashCode(proxy)
            method.name == "getCameraPosition" -> CameraPosition(LatLng(32.5, 34.5), 14f, 0f, 0f)
            method.name == "getVisibleRegion" -> LatLngBounds(LatLng(32.0, 34.0), LatLng(33.0, 35.0)).let { VisibleRegion(it.southwest, it.southwest, it.northeast, it.northeast, it) }
            method.returnType == java.lang.Boolean.TYPE -> false
            method.returnType.isInterface -> recorder(method.returnType)
            else -> null
        }
    })

    @Test
    fun markersWaitForTheMapAndAreDrawnInTheRegionWithTheirRotationAndStyle() {
        BitmapDescriptorFactory.zza(recorder(zzk::class.java))
        val fragment = MapFragment()
        val delegate = fragment.layers
        delegate.context = ApplicationProvider.getApplicationContext()
        val icon = AnchoredBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), PointF(0.5f, 1f))
        val style = ItemStyle(MarkerZoomStyle(ResourceImage(1), icon, 128, MarkerZoomStyle.FLAT), 100, 2201, null)
        val inside = LatLonE6(32_500_000, 34_500_000)
        delegate.getMarkerLayer().addItem(MarkerItem("stop", inside, style, 45f))
        delegate.getMarkerLayer().addItem(MarkerItem("far", LatLonE6(40_000_000, 34_500_000), style, 0f))
        assertTrue(calls.none { it.first == "addMarker" })

        MapReadyInitializer(delegate).onMapReady(GoogleMap(recorder(IGoogleMapDelegate::class.java)))

        // Only the marker in the camera's region is drawn, as its item and style say.
        val options = calls.filter { it.first == "addMarker" }.map { it.second[0] as MarkerOptions }.single()
        assertEquals(inside.toLatLng(), options.position)
        assertEquals(45f, options.rotation)
        assertEquals(128 / 255f, options.alpha)
        assertTrue(options.isFlat)
        assertEquals(1f, options.anchorV)
        assertTrue(fragment.isMapReady())
    }
}
