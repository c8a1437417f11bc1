/*
 * Feeds two styled polylines to a StyledPolylineRenderer that is attached, together with its
 * ground-overlay layer, to a recorder-backed map at zoom 14. A plain dashed line becomes one SDK
 * polyline with its pattern. A line drawn with a bitmap becomes a run of ground overlays starting
 * at the line's first point. Both the ground layer and the renderer must have the map before items
 * are added, because drawing starts as soon as an item is added.
 */
package app.map.overlay2

import android.graphics.Bitmap
import app.map.MapApiRecorder
import app.map.overlay.FillGap
import app.map.overlay.Gap
import app.map.overlay.ItemLayer
import app.map.overlay.ItemStyle
import app.map.overlay.PolylineItem
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polyline
import com.cytadex.commons.utils.Color
import com.cytadex.map.LineStyle
import com.google.android.gms.internal.maps.zzk
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Dot
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StyledPolylineRendererTest {

    /** The camera shows the box 32..33 N, 34..35 E at zoom 14. */
    private val mapApi = MapApiRecorder(CameraPosition(LatLng(32.5, 34.5), 14f, 0f, 0f), LatLngBounds(LatLng(32.0, 34.0), LatLng(33.0, 35.0)))
    /**
     * All proxies made from mapApi share this one call log.
     */
    private val calls = mapApi.calls

    @Test
    fun aDashedLineGetsItsPatternAndABitmapLineIsStampedAlongItsPoints() {
        // The bitmap descriptor factory gets its proxy first, because the stamps need bitmap
        // descriptors.
        BitmapDescriptorFactory.zza(mapApi.of(zzk::class.java))
        val ground = GroundOverlayLayer()
        // The renderer draws its bitmap lines through the ground layer's layer 0.
        val renderer = StyledPolylineRenderer(ground.addLayer(0))
        val map = GoogleMap(mapApi.of(IGoogleMapDelegate::class.java))
        ground.setMap(map)
        renderer.setMap(map)
        // addLayer returns a wider type, so the cast to a polyline item layer is unchecked.
        @Suppress("UNCHECKED_CAST")
        val lines = renderer.addLayer(0) as ItemLayer<PolylineItem>
        // The two points are 0.01° of latitude apart, about 1.1 km.
        val points = Polyline(listOf(LatLonE6(32_500_000, 34_500_000), LatLonE6(32_510_000, 34_500_000)))
        // The pattern FillGap followed by Gap(10f) is expected as the SDK's Dot followed by a 10
        // px Gap.
        val dashed = LineStyle(Color(0xFF0000FF.toInt()), 4f, LineStyle.LineJoin.NONE, null, listOf(FillGap, Gap(10f)), 0f, null)
        lines.addItem(PolylineItem("dashed", points, ItemStyle(dashed, 100, 2201, null)))
        val ring = LineStyle(Color(0xFF00FF00.toInt()), 10f, LineStyle.LineJoin.NONE, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null, 0.5f, null)
        // The range 1500..1550 covers only zooms 15 to 15.5. The layers' zoom of 15 falls inside
        // it, so this line is drawn even though the camera is at 14.
        lines.addItem(PolylineItem("ring", points, ItemStyle(ring, 1500, 1550, null)))

        // Only the dashed line is a map polyline, with its points and pattern.
        val options = calls.filter { it.first == "addPolyline" }.map { it.second[0] as PolylineOptions }.single()
        assertEquals(points.map { it.toLatLng() }, options.points)
        assertEquals(listOf(Dot(), com.google.android.gms.maps.model.Gap(10f)), options.pattern)
        // The bitmap line is images laid along the line from its first point, each 8 px of a tile wide at the layers' zoom (the camera's plus one).
        val stamps = calls.filter { it.first == "addGroundOverlay" }.map { it.second[0] as GroundOverlayOptions }
        // More than one stamp is needed to cover the line's length.
        assertTrue(stamps.size > 1)
        assertEquals(LatLng(32.5, 34.5), stamps.first().location)
        // With cos 32.5° of about 0.8434, the expected width works out to about 32.2 m, checked
        // within 0.01.
        assertEquals((8 / 256.0 * Math.cos(Math.toRadians(32.5)) * 4.0075017E7 / Math.pow(2.0, 15.0)).toFloat(), stamps.first().width, 0.01f)
    }
}
