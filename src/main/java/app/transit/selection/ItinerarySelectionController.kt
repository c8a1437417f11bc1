package app.transit.selection

import android.graphics.Color
import android.graphics.Rect
import androidx.core.content.ContextCompat
import com.cytadex.commons.geo.LatLonE6
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.Leg
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg
import app.callbacks6.RealTimeContainer
import com.cytadex.map.MapAnimation
import com.cytadex.map.MapFragment
import com.sanjuan.redtulum.R

/**
 * Shows itineraries on the compare screen's map: the selected one as a coloured line through its
 * legs' end points, with pins at its origin and destination, the others as grey lines beneath it.
 * It frames the itineraries, or one end of the selected one, with the camera.
 */
class ItinerarySelectionController(val mapFragment: MapFragment) {

    /** The ids of what the controller drew, removed before the next selection is drawn. */
    private val polylineIds = ArrayList<Any>()
    private val markerIds = ArrayList<Any>()
    private val realTimeMarkerIds = ArrayList<Any>()

    var selectedItinerary: Itinerary? = null
        private set

    /** Draws [itinerary] as the selected one over [otherItineraries], with its real-time boarding pins. */
    fun selectItinerary(itinerary: Itinerary, otherItineraries: List<Itinerary>, realTimeInfo: RealTimeContainer.RealTimeInfo?) {
        clear()
        selectedItinerary = itinerary
        val context = mapFragment.requireContext()
        val width = context.resources.displayMetrics.density * LINE_WIDTH_DP
        otherItineraries.forEach { polylineIds += mapFragment.addPolyline(points(it.legs), Color.GRAY, width) }
        val color = ContextCompat.getColor(context, R.color.wdg_itinerary_default_Line_color)
        polylineIds += mapFragment.addPolyline(points(itinerary.legs), color, width)
        markerIds += mapFragment.addMarker(itinerary.firstLeg.origin.location, null, null)
        markerIds += mapFragment.addMarker(itinerary.lastLeg.destination.location, null, null)
        updateRealTime(itinerary, realTimeInfo)
    }

    /**
     * Pins each boarding stop of the selected itinerary that has a real-time schedule, the
     * schedule as the pin's data; a pin of the last snapshot goes first.
     */
    fun updateRealTime(itinerary: Itinerary, realTimeInfo: RealTimeContainer.RealTimeInfo?) {
        if (itinerary != selectedItinerary) return
        realTimeMarkerIds.forEach { mapFragment.removeMarker(it) }
        realTimeMarkerIds.clear()
        itinerary.legs.filterIsInstance<WaitToTransitLineLeg>().forEach { leg ->
            val schedule = realTimeInfo?.getSchedule(leg) ?: return@forEach
            realTimeMarkerIds += mapFragment.addMarker(leg.origin.location, schedule, null)
        }
    }

    /**
     * Frames every point of the itineraries below [mapBounds]' top, the edge of the screen's header
     * over the map; the map's own padding keeps the camera clear of the cards.
     */
    fun zoomToItineraries(itineraries: List<Itinerary>, mapBounds: Rect) {
        zoomTo(itineraries.flatMap { points(it.legs) }, mapBounds.top)
    }

    /** Frames the selected itinerary's first leg. */
    fun zoomToStart() {
        selectedItinerary?.let { zoomTo(points(listOf(it.firstLeg))) }
    }

    /** Frames the selected itinerary's last leg. */
    fun zoomToEnd() {
        selectedItinerary?.let { zoomTo(points(listOf(it.lastLeg))) }
    }

    private fun zoomTo(points: List<LatLonE6>, padding: Int = 0) {
        if (points.isEmpty()) return
        val south = points.minOf { it.latitudeE6 }
        val west = points.minOf { it.longitudeE6 }
        val north = points.maxOf { it.latitudeE6 }
        val east = points.maxOf { it.longitudeE6 }
        mapFragment.zoomToBounds(LatLonE6(south, west), LatLonE6(north, east), MapAnimation.defaultAnimation(), padding)
    }

    private fun clear() {
        polylineIds.forEach { mapFragment.removePolyline(it) }
        (markerIds + realTimeMarkerIds).forEach { mapFragment.removeMarker(it) }
        realTimeMarkerIds.clear()
        polylineIds.clear()
        markerIds.clear()
    }

    private companion object {
        const val LINE_WIDTH_DP = 4f

        /** Each leg's origin, then the last leg's destination. */
        fun points(legs: List<Leg>): List<LatLonE6> =
            legs.map { it.origin.location } + listOfNotNull(legs.lastOrNull()?.destination?.location)
    }
}
