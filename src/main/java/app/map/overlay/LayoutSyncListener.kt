/*
 * Global-layout callback that keeps one layout in step with another view on every layout pass. The
 * kind value picks the branch. With 0, target is a map bottom sheet dialog and view is its anchor
 * image. With any other value, target is a barcode overlay and view contains a guideline. Both
 * branches cast target and view unchecked, so a kind that does not match the objects throws
 * ClassCastException on the first layout.
 */
package app.map.overlay

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.Guideline
import com.sanjuan.redtulum.R
import com.cytadex.barcode.scan.BarcodeOverlayView
import com.cytadex.map.MapBottomSheetDialog
import kotlin.math.roundToInt

class LayoutSyncListener(
    private val view: View,
    private val kind: Int,
    private val target: Any,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            0 -> {
                // Limits the map's bottom padding to the area above the anchor view
                val dialog = target as MapBottomSheetDialog
                val anchor = view as ImageView
                val rect = dialog.visibleRect
                // The anchor's top is read from the dialog's shared rect before that rect is
                // overwritten with the map's bounds.
                anchor.getGlobalVisibleRect(rect)
                val top = rect.top
                val host = dialog.findHost() as MapFragmentHost?
                if (host != null) {
                    val fragment = host.getMapFragment()
                    val mapView = fragment.view
                    if (mapView != null) {
                        mapView.getGlobalVisibleRect(rect)
                        // Distance from the anchor's top to the map's bottom. For example, a map
                        // bottom of 1800 and an anchor top of 1500 give 300 px of bottom padding.
                        val bottom = rect.bottom - top
                        // The first pass saves the map's padding, so later passes keep the
                        // original left, top and right values and not ones this listener already
                        // changed.
                        if (dialog.initialPadding == null) {
                            val padding = Rect()
                            padding.set(fragment.padding)
                            dialog.initialPadding = padding
                        }
                        val padding = dialog.initialPadding
                        fragment.setMapPadding(padding.left, padding.top, padding.right, bottom)
                    }
                }
            }
            else -> {
                val overlayView = target as BarcodeOverlayView
                val viewport = overlayView.viewport
                // Moves the guideline to the overlay viewport's top, rounded to whole pixels.
                view.findViewById<Guideline>(R.id.guideline).setGuidelineBegin(viewport.top.roundToInt())
            }
        }
    }
}
