package overlay

import android.view.View
import com.cytadex.app.compare.ItineraryCompareOnMapActivity

/**
 * Keeps the compare screen's map bounds below its destination header: the top of the bounds is the
 * header's bottom edge over the map, after each layout of the header.
 */
class DestinationHeaderLayoutListener(val activity: ItineraryCompareOnMapActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        activity.mapBounds.top = bottom
    }
}
