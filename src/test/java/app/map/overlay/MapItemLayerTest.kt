/*
 * Exercises the item layers that a PolygonLayer host hands out, with no map attached, along with
 * the zoom lookup of ItemStyle. Without a map, each draw is queued on the host's callbacks. Their
 * count shows how many draws were requested, while the layer's visibleItems shows what it holds.
 */
package app.map.overlay

import app.map.overlay2.PolygonLayer
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.commons.geo.Polygon
import com.cytadex.commons.utils.Color
import com.cytadex.map.LineStyle
import com.cytadex.map.PolygonStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapItemLayerTest {

    /**
     * Colors are ARGB: a fill of 0x33 alpha green edged by an opaque 2 px green line.
     */
    private val area = PolygonStyle(Color(0x3300FF00), LineStyle(Color(0xFF00FF00.toInt()), 2f))
    /**
     * A fully transparent fill edged by an opaque 4 px blue line.
     */
    private val outline = PolygonStyle(Color(0), LineStyle(Color(0xFF0000FF.toInt()), 4f))

    @Test
    fun itemsWaitForTheMapAndOnlyTheLayersTokensRemoveThem() {
        val host = PolygonLayer()
        val layer = host.addLayer(2)
        // A small triangle whose legs are 0.001° long.
        val ring = Polygon(listOf(LatLonE6(32_000_000, 34_000_000), LatLonE6(32_001_000, 34_000_000), LatLonE6(32_000_000, 34_001_000)))

        // The range 100..2201 holds every zoom from 1 to 22 once it is multiplied by 100. addItem
        // returns the token that removal needs.
        val token = layer.addItem(PolygonItem(null, ring, null, ItemStyle(area, 100, 2201, null)))

        // No map yet: the draw waits on the host, and the item is kept.
        assertEquals(1, host.callbacks.size)
        assertEquals(1, layer.visibleItems.size)
        // Removal rejects anything other than a token this layer returned, with an
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { layer.remove("not an item") }
        layer.remove(token)
        assertEquals(0, layer.visibleItems.size)
    }

    @Test
    fun aHiddenLayerKeepsItsItemsAndDrawsThemAgainWhenShown() {
        val host = PolygonLayer()
        val layer = host.addLayer(2)
        val ring = Polygon(listOf(LatLonE6(32_000_000, 34_000_000), LatLonE6(32_001_000, 34_000_000), LatLonE6(32_000_000, 34_001_000)))
        layer.addItem(PolygonItem(null, ring, null, ItemStyle(area, 100, 2201, null)))

        layer.setVisible(false)
        layer.setVisible(true)

        assertEquals(1, layer.visibleItems.size)
        // Showing the layer again queues a second draw while the one item stays held.
        assertEquals(2, host.callbacks.size)
    }

    @Test
    fun theStyleIsPickedByTheZoomRangeThatHoldsIt() {
        // Ranges are zoom times 100, lower end included and upper end excluded, chained through
        // the last argument.
        val styles = ItemStyle(area, 100, 1500, ItemStyle(outline, 1500, 2201, null))

        // 14.99 gives 1499, which is below 1500, so the first style holds. At 15 the value 1500
        // falls to the second style.
        assertSame(area, styles.forZoom(14.99f))
        assertSame(outline, styles.forZoom(15f))
        assertSame(outline, styles.forZoom(22f))
        // 0.5 gives 50, which is below every range, so no style applies.
        assertNull(styles.forZoom(0.5f))
    }
}
