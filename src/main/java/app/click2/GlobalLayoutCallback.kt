/*
 * Adjusts views after each layout pass, choosing the work by tag. Tag 0 sets a map's bottom
 * padding so the map stops at the top of an anchor view. Tag 1 refreshes a QR code view. Any other
 * tag calls padMapAbovePager on an ItineraryCompareOnMapActivity. Each branch casts target to the
 * type it needs, so a target that does not match its tag throws ClassCastException the first time
 * the listener fires.
 */
package app.click2

import android.graphics.Rect
import android.view.ViewTreeObserver
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.map.MapOverlayFragment
import com.cytadex.qr.QRCodeImageView
import app.map.overlay.MapFragmentHost

/**
 * Shared layout listener: [tag] selects the behaviour, [target] is the object it acts on.
 */
class GlobalLayoutCallback(val target: Any, val tag: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (this.tag) {
            0 -> {
                (this.target as AnchoredViewFragment).let {
                    // getGlobalVisibleRect fills the fragment's reused anchorRect in window
                    // coordinates, so its top can be compared with the map view's rect filled
                    // below.
                    it.anchorView.getGlobalVisibleRect(it.anchorRect)
                    val top = it.anchorRect.top
                    (it as MapOverlayFragment).let { overlayFragment ->
                        (overlayFragment.findHost() as MapFragmentHost?)?.let { host ->
                            val mapFragment = host.getMapFragment()
                            // If the map fragment has no view yet, this pass changes no padding.
                            mapFragment.view?.let { view ->
                                val rect = overlayFragment.mapRect
                                view.getGlobalVisibleRect(rect)
                                val basePadding = overlayFragment.basePadding
                                // Remember the map's original padding the first time through.
                                if (null == basePadding) {
                                    val rect2 = Rect().also {
                                        it.set(mapFragment.padding)
                                    }
                                    overlayFragment.basePadding = rect2
                                }
                                // The stored basePadding keeps left, top and right the same on
                                // every pass, so only the bottom changes.
                                val value = overlayFragment.basePadding!!
                                // The bottom padding is the map's bottom minus the anchor's top.
                                // For example, a map bottom of 1800 and an anchor top of 1500 give
                                // 300, so the visible map ends where the anchor begins.
                                mapFragment.setMapPadding(value.left, value.top, value.right, rect.bottom - top)
                            }
                        }
                    }
                }
            }
            1 -> (this.target as QRCodeImageView).updateQrCode()
            else -> (this.target as ItineraryCompareOnMapActivity).padMapAbovePager()
        }
    }
}
