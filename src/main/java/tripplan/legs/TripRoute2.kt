package tripplan.legs

import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.model.leg.LegLocation

/** When a leg runs and where it starts and ends; the legs that follow a route take these from it. */
data class TripRoute2(
    val timeInterval: UtcTimeInterval,
    val startLocation: LegLocation,
    val endLocation: LegLocation
)
