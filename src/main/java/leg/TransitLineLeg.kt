/*
 * A ride on a transit line through its stops in order, with an optional fare and trip id; its time
 * and ends are copied from its route.
 */
package leg

import com.cytadex.util.CurrencyAmount
import metro.TransitLine2
import metro.TransitStop
import tripplan.legs.Leg2
import tripplan.legs.TripRoute

/** A ride on [line] through [stops], in their order. */
data class TransitLineLeg(
    val route: TripRoute,
    val line: TransitLine2,
    val stops: List<TransitStop>,
    val fare: CurrencyAmount?,
    val tripId: String?
) : Leg2 {
    override val timeInterval = route.timeInterval
    override val startLocation = route.startLocation
    override val endLocation = route.endLocation
}
