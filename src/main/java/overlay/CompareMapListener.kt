package overlay

import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.google.android.gms.maps.GoogleMap

/**
 * The compare screen's map listener: once the user moves the map, a page change no longer frames
 * the itineraries, until new itineraries come or the overview button is pressed.
 */
class CompareMapListener(val activity: ItineraryCompareOnMapActivity) : GoogleMap.OnCameraMoveStartedListener {
    override fun onCameraMoveStarted(reason: Int) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            activity.shouldFitBounds = false
        }
    }
}
