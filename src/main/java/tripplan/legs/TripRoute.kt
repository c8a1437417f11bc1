package tripplan.legs

import com.cytadex.core.model.geo.Polyline
import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.model.leg.LegLocation

/**
 * When a leg runs, where it starts and ends and the line it follows; the legs that follow a route
 * take these from it.
 */
data class TripRoute(
    val timeInterval: UtcTimeInterval,
    val startLocation: LegLocation,
    val endLocation: LegLocation,
    val shape: Polyline
)
