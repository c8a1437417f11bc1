package tripplan.legs

import com.cytadex.core.model.time.UtcTimeInterval
import com.cytadex.data.tripplan.model.leg.LegLocation

/** One leg of a trip plan itinerary: when it runs and where it starts and ends. */
interface Leg2 {
    val timeInterval: UtcTimeInterval
    val startLocation: LegLocation
    val endLocation: LegLocation
}
