/*
 * Describes a carpool leg of a trip plan itinerary, keeping its provider, type, attributes and
 * optional price alongside the route.
 */
package tripplan.legs

import com.cytadex.data.tripplan.model.leg.CarpoolAttribute
import com.cytadex.data.tripplan.model.leg.CarpoolProvider
import com.cytadex.data.tripplan.model.leg.CarpoolType
import com.cytadex.util.CurrencyAmount

/** A shared ride along [route] with a carpool [provider]. */
data class CarpoolLeg2(
    val route: TripRoute,
    val provider: CarpoolProvider,
    val carpoolType: CarpoolType,
    val attributes: List<CarpoolAttribute>,
    val price: CurrencyAmount?
) : Leg2 {
    /**
     * These Leg2 values are read from route once, when the leg is built.
     */
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
